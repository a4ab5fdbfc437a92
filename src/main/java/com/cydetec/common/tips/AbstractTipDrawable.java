package com.cydetec.common.tips;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A tip mark (badge) drawn over a view by {@link TipDrawableManager}; subclasses draw it inside
 * their bounds and give its size.
 */
public abstract class AbstractTipDrawable extends Drawable {

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
