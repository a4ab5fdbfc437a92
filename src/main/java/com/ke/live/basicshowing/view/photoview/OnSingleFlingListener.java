package com.ke.live.basicshowing.view.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for callbacks to be invoked when the
 * photo is experiencing a fling.
 *
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a notification of a fling event fired by the
     * {@link android.view.GestureDetector} used to detect scale, drag and fling
     * gestures occurred on the photo view.
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *                  along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second
     *                  along the y axis.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
