/*
 * Lays the items out as evenly spaced text lines, each shifted by the scroll offset, and fades
 * each line by its distance from the centre line.
 */
package com.cydetec.link.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cydetec.link.wheelpicker.core.AbstractWheelPicker;

/**
 * A straight (flat) wheel: rows farther from the centre fade out; the centre row is drawn in the
 * current-item colour.
 */
public class WheelStraightPicker extends AbstractWheelPicker {

    public WheelStraightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItems(Canvas canvas, int centerY) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifts the baseline so the text's vertical middle, not its baseline, sits on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        // Draws one row beyond the visible half on each side, so rows entering or leaving are
        // drawn too; for example, 5 rows give half = 3.
        int half = mItemCount / 2 + 1;
        int first = mOffset / mItemHeight;
        for (int i = first - half; i <= first + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight - mOffset;
            // distance runs from 0 at the centre to 1 at half × row height away; alpha goes from
            // 255 down to 0 at that point and stays 0 beyond it.
            float distance = Math.abs(y - centerY) / (mItemHeight * (float) half);
            boolean current = Math.abs(y - centerY) < mItemHeight / 2f;
            mPaint.setColor(current ? mCurrentTextColor : mTextColor);
            mPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(mData.get(i), centerX, y + baselineShift, mPaint);
        }
    }
}
