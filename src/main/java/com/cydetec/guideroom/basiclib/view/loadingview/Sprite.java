/*
 * Base for animated loading drawables. start() builds a looping linear ValueAnimator from 0 to 1
 * lasting getDuration() ms; each update stores the value in mProgress and invalidates, and draw()
 * hands mProgress to the subclass's drawFrame. stop() detaches and cancels the animator and resets
 * the progress to 0, so the next draw shows the first frame. Colour, alpha and colour filter reach
 * every frame through the shared mPaint.
 */
package com.cydetec.guideroom.basiclib.view.loadingview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An animated loading drawable: start() runs its cycle (progress 0..1, repeated) until stop();
 * subclasses draw one frame of the cycle.
 */
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    protected float mProgress;

    public Sprite() {
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * Length of one cycle in ms; subclasses override it to change the speed, and it is read again
     * at each start().
     */
    protected long getDuration() {
        return 1400L;
    }

    protected abstract void drawFrame(Canvas canvas, float progress);

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, mProgress);
    }

    @Override
    public void start() {
        // A second start() while running is ignored, so a second animator with its own listener is
        // never made.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(getDuration());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(this);
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            // The listener is removed first so this drawable gets no more updates from the
            // cancelled animator.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mProgress = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
