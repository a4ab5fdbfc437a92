/*
 * Gives a view press feedback by scaling it about its center. setClickAnimation installs a touch
 * listener that, on touch down, shrinks the view to the given factor over 200 ms and, on release
 * or cancel, grows it back. scaleToSmaller and scaleToNormal each build a ScaleAnimation and hand
 * it to attachAnimToView to start it. A single static start time, shared by all views, decides
 * whether a release came soon enough to skip the grow-back animation.
 */
package com.cydetec.guideroom.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtils {
    /**
     * Shared by every view using this listener, so a touch down on one view overwrites the time
     * recorded for another.
     */
    public static long startTime = 0;

    public static void setClickAnimation(final View view, final float mutiple) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            scaleToSmaller(v, mutiple);
                            startTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A release within 100 ms of the down clears the shrink and its held
                            // scale, so the view snaps straight back instead of animating from the
                            // factor to 1.
                            if (System.currentTimeMillis() - startTime <= 100) {
                                view.clearAnimation();
                                break;
                            }

                            scaleToNormal(v, mutiple);
                            break;
                    }
                    // Not consuming the event lets the view's own touch and click handling still
                    // run.
                    return false;
                }
            });
        }
    }

    private static void scaleToSmaller(View view, float mutiple) {
        // With mutiple 0.9, the view shrinks from 100% to 90% around its midpoint.
        ScaleAnimation scale = new ScaleAnimation(1, mutiple, 1, mutiple, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        attachAnimToView(view, scale);
    }

    private static void scaleToNormal(View view, float mutiple) {
        ScaleAnimation scale = new ScaleAnimation(mutiple, 1, mutiple, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        attachAnimToView(view, scale);
    }

    private static void attachAnimToView(View view, ScaleAnimation scale) {
        scale.setStartTime(0);
        // Holding the end state keeps the view shrunk while pressed; without it the view would
        // jump back to full size after 200 ms.
        scale.setFillAfter(true);
        // Cancels any animation still running, for example a release arriving during the 200 ms
        // shrink.
        view.clearAnimation();
        view.startAnimation(scale);
    }

}
