/*
 * Moves the scan line from the top of its parent to the parent's height, restarting from the top
 * every three seconds, for as long as the scan view keeps it started.
 */
package com.cydetec.common.qrcode.core.view.style;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.qrcode.core.view.ScanBarCallBack;

/**
 * The scan line that sweeps down the parse area while the camera runs.
 */
public class ScanBarView extends View implements ScanBarCallBack {

    private ObjectAnimator mAnimator;

    public ScanBarView(Context context) {
        this(context, null);
    }

    public ScanBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#3072F6"));
    }

    @Override
    public void startAnimator() {
        // Cancels any running sweep first, so repeated starts never leave two animators moving the
        // same view.
        stopAnimator();
        // The parent's height is read at start time; if it is still 0 (not laid out yet), or the
        // parent is not a ViewGroup, the line does not move.
        float distance = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getHeight() : 0;
        mAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, distance);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.start();
    }

    @Override
    public void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
