/*
 * Draws the tip as a filled red circle whose intrinsic size is 8dp square.
 */
package com.cydetec.common.tips;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The default tip: a red dot, 8dp across.
 */
public class SimpleTipDrawable extends AbstractTipDrawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public SimpleTipDrawable() {
        mPaint.setColor(Color.parseColor("#F2443A"));
        // 8dp converted to pixels and rounded to nearest: at density 2.75, 8 * 2.75 + 0.5 = 22.5,
        // cast to 22.
        mSize = (int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the shorter side, so bounds that are not square still give a round
        // dot centred in them.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }
}
