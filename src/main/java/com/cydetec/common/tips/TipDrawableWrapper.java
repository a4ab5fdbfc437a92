package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The tip of one target view as placed in the {@link TipView}: it keeps the bounds the manager
 * computed and draws the wrapped tip there.
 */
public class TipDrawableWrapper extends Drawable {

    private final AbstractTipDrawable mDrawable;

    public TipDrawableWrapper(AbstractTipDrawable drawable) {
        mDrawable = drawable;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mDrawable.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }
}
