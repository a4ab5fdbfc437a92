/*
 * Holds the placed tip wrappers in insertion order and draws each one on every redraw, so later
 * tips paint over earlier ones.
 */
package com.cydetec.common.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over an activity's content on which the tips are drawn.
 */
public class TipView extends View {

    private final List<TipDrawableWrapper> mDrawables = new ArrayList<>();

    public TipView(Context context) {
        super(context);
    }

    public void addDrawable(TipDrawableWrapper drawable) {
        // Null and an already-added wrapper are ignored, so a tip is drawn once however often it
        // is added; the view is redrawn either way.
        if (drawable != null && !mDrawables.contains(drawable)) {
            mDrawables.add(drawable);
        }
        invalidate();
    }

    public void removeDrawable(TipDrawableWrapper drawable) {
        mDrawables.remove(drawable);
        invalidate();
    }

    public void clearDrawables() {
        mDrawables.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each wrapper draws only while it is visible, at the bounds set on it.
        for (TipDrawableWrapper drawable : mDrawables) {
            drawable.draw(canvas);
        }
    }
}
