/*
 * Paints one filled rectangle from the left edge, taking the share progress / max of the view's
 * width. Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar filled in proportion progress / max (e.g. a page or upload loading).
 */
public class CommonHorizontalProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxValue = 100;
    private int mProgress;

    public CommonHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CommonHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#3072F6"));
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of zero or below draws nothing, which also keeps the division below from dividing
        // by zero.
        if (mMaxValue <= 0) {
            return;
        }
        // The ratio is clamped to 0..1, so negative progress draws nothing and progress above max
        // fills the view; e.g. 30 of max 120 gives 0.25, and a 1000 px wide view fills 250 px.
        float ratio = Math.max(0f, Math.min(1f, mProgress / (float) mMaxValue));
        canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), mPaint);
    }
}
