/*
 * Filters pinch events from a ScaleGestureDetector and forwards real zoom steps to a
 * ScaleListener, whose boolean answer goes back to the detector.
 */
package com.cydetec.link.platform.photo;

import android.view.ScaleGestureDetector;

/**
 * @Description: js叫起拍照界面，相机手势处理
 */
public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleListener scaleListener;

    public ScaleGestureListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A factor within 1% of 1 (say 1.005) returns false, so the detector keeps its old
        // baseline and small steps add up until one passes the threshold. With no listener, the
        // event counts as handled.
        if (Math.abs(1 - detector.getScaleFactor()) > .01f) {
            return (scaleListener == null) || scaleListener.scale(detector.getScaleFactor());
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
