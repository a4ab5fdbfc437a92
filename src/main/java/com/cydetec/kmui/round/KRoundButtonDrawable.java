package com.cydetec.kmui.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.cydetec.kmui.R;

/**
 * Rounded background of the kmui round views: a fill colour list, a corner radius and a stroke,
 * taken from the KRoundButton attributes of the view and changeable by the setters.
 */
public class KRoundButtonDrawable extends GradientDrawable {

    public void initAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KRoundButton, defStyleAttr, 0);
        ColorStateList bg = ta.getColorStateList(R.styleable.KRoundButton_kmui_backgroundColor);
        int radius = ta.getDimensionPixelSize(R.styleable.KRoundButton_kmui_radius, 0);
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.KRoundButton_kmui_borderWidth, 0);
        ColorStateList strokeColor = ta.getColorStateList(R.styleable.KRoundButton_kmui_borderColor);
        ta.recycle();
        setBgData(bg);
        setCornerRadius(radius);
        if (strokeWidth > 0) {
            setStrokeData(strokeWidth, strokeColor);
        }
    }

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    public void setStrokeData(int width, ColorStateList colors) {
        setStroke(width, colors);
    }
}
