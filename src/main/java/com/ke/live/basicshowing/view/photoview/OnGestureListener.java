/*
 * Package-private gesture sink: drag deltas, fling start and velocity, scale with focus point.
 */
package com.ke.live.basicshowing.view.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
