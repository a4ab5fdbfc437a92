package com.cydetec.common.browser.filepreview.layout;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose content can be zoomed (see {@link ZoomGestureHelper}): it keeps the zoom
 * scale, between 1 and {@link #MAX_SCALE}.
 */
public class ZoomLayoutManager extends LinearLayoutManager {

    public static final float MAX_SCALE = 3f;

    private float mScale = 1f;

    public ZoomLayoutManager() {
        super(null, VERTICAL, false);
    }

    public float getScale() {
        return mScale;
    }

    /**
     * @return the scale kept, bounded to 1..MAX_SCALE
     */
    public float setScale(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        return mScale;
    }
}
