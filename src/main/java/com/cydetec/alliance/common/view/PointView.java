/*
 * Draws a single round dot 6dp across, with 3dp of padding on each side to space it from its
 * neighbours. The selected state chooses the fill colour, and setSelected redraws the dot straight
 * away.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot of a page indicator: white when selected, grey otherwise.
 */
public class PointView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes come from the screen density so the dot stays 6dp; at density 2.0 it is 12px wide
        // with 6px side margins.
        mSize = (int) (6 * density);
        int margin = (int) (3 * density);
        setPadding(margin, 0, margin, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: width is the dot plus both paddings (24px at density
        // 2.0), and height is the dot alone.
        setMeasuredDimension(mSize + getPaddingLeft() + getPaddingRight(), mSize);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the new fill colour appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(isSelected() ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        float r = mSize / 2f;
        // The centre sits just after the left padding with a radius of half the dot, so the circle
        // fills the content box from top to bottom.
        canvas.drawCircle(getPaddingLeft() + r, r, r, mPaint);
    }
}
