/*
 * Draws expanding, fading circles centred in the view. start runs mCreateCircle, which adds a
 * time-stamped Circle and reposts itself every 500 ms while mRunning is true. onDraw turns each
 * circle's age into a fraction of mDuration, sizes and fades it through the interpolator, and
 * drops finished circles. It keeps redrawing every 10 ms while any circle remains. Both radii are
 * 0 until their setters are called.
 */
package com.cydetec.link.house.smartLock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple circles around the lock button: while running, a new circle starts every
 * {@link #SPEED_MS} and grows from the initial to the max radius over the duration, fading out.
 */
public class WaveView extends View {

    private static final long SPEED_MS = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Circle> mCircles = new ArrayList<>();
    /**
     * Milliseconds for one circle to grow from the initial to the max radius. With 2000 ms and 500
     * ms spacing, about four circles are visible at once.
     */
    private long mDuration = 2000;
    private float mInitialRadius;
    private float mMaxRadius;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;
    /**
     * Keeps circles at least 500 ms apart. A start soon after a stop skips its first circle if the
     * previous one was made less than 500 ms earlier.
     */
    private long mLastCreateTime;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                newCircle();
                // Reposts only while running, so clearing mRunning ends the loop after at most one
                // more check.
                postDelayed(mCreateCircle, SPEED_MS);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStrokeWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        // A null interpolator falls back to linear, so onDraw always has one to call.
        mInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            // The first circle is made synchronously; later ones come from postDelayed.
            mCreateCircle.run();
        }
    }

    /**
     * Stops at once and clears the circles already drawn.
     */
    public void stopImmediately() {
        mRunning = false;
        // Removing the pending runnable keeps a queued tick from adding a circle after the stop.
        removeCallbacks(mCreateCircle);
        // With the list emptied, the next onDraw draws nothing and does not re-arm the 10 ms
        // redraw.
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        if (now - mLastCreateTime < SPEED_MS) {
            return;
        }
        mCircles.add(new Circle(now));
        invalidate();
        mLastCreateTime = now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Example: a circle made 1000 ms ago with a 2000 ms duration has fraction 0.5. A
            // linear value of 0.5 then gives alpha 127 and a radius halfway between initial and
            // max.
            float fraction = (System.currentTimeMillis() - circle.createTime) / (float) mDuration;
            if (fraction < 1f) {
                float value = mInterpolator.getInterpolation(fraction);
                // Setting alpha overrides the alpha part of the colour given to setColor.
                mPaint.setAlpha((int) (255 * (1f - value)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                        mInitialRadius + (mMaxRadius - mInitialRadius) * value, mPaint);
            } else {
                iterator.remove();
            }
        }
        if (!mCircles.isEmpty()) {
            // The 10 ms redraw loop runs only while circles exist and stops once the list is
            // empty.
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the creation loop posting into a detached view.
        removeCallbacks(mCreateCircle);
        super.onDetachedFromWindow();
    }

    private static class Circle {
        final long createTime;

        Circle(long createTime) {
            this.createTime = createTime;
        }
    }
}
