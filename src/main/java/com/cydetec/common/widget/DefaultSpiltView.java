/*
 * Reads colour, height and width attributes once at construction and forces them onto the measured
 * size.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.common.R;

/**
 * Divider line between list rows; colour and size come from the DefaultSpiltView attributes.
 */
public class DefaultSpiltView extends View {

    private int spiltWidth;
    private int spiltHeight;

    public DefaultSpiltView(Context context) {
        this(context, null);
    }

    public DefaultSpiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DefaultSpiltView);
        // Without spilt_background the line is drawn in the light grey default.
        setBackgroundColor(ta.getColor(R.styleable.DefaultSpiltView_spilt_background, Color.parseColor("#E5E5E5")));
        // A value of 0 means "not set"; onMeasure then keeps the measured size.
        spiltHeight = ta.getDimensionPixelSize(R.styleable.DefaultSpiltView_spilt_height, 0);
        spiltWidth = ta.getDimensionPixelSize(R.styleable.DefaultSpiltView_spilt_width, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A positive spilt_width overrides whatever the parent allowed; otherwise the width from
        // super.onMeasure stands.
        int width = spiltWidth > 0 ? spiltWidth : getMeasuredWidth();
        // Without a set height the line is at least 1 px tall: a measured height of 0 becomes 1.
        int height = spiltHeight > 0 ? spiltHeight : Math.max(1, getMeasuredHeight());
        setMeasuredDimension(width, height);
    }
}
