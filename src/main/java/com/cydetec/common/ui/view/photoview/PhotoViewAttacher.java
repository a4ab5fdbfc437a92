/*
 * Keeps three matrices: a base one that fits the drawable into the view, a supplementary one
 * holding the user's zoom and pan, and their product, which becomes the image matrix after each
 * change. It takes the view's touch listener and feeds each event to a scale detector and a
 * gesture detector. Pinch and double tap scale around the finger, drags pan only while zoomed, and
 * single taps go to a listener. A change of size refits the picture through update, which also
 * clears the zoom.
 */
package com.cydetec.common.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan of an ImageView: the picture is fitted into the view, pinch zooms between 1x and
 * the maximum scale, double tap toggles 1x / 3x, drags move a zoomed picture; single taps go to
 * the photo tap listener (on the picture, with the tap's place in it as fractions) or the view
 * tap listener (anywhere).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MID_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private float mMaxScale = 5f;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private Runnable mScaleAction;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // Clamps the pinch so the zoom lands exactly on 1x or the maximum; e.g. at 4x with
                // max 5, a factor of 1.5 would give 6, so the factor becomes 5 / 4 = 1.25.
                if (target < 1f) {
                    factor = 1f / getScale();
                } else if (target > mMaxScale) {
                    factor = mMaxScale / getScale();
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                if (mScaleAction != null) {
                    mScaleAction.run();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // A tap inside the drawn picture becomes fractions of its size; e.g. x 540 on a
                // picture drawn from 0 to 1080 gives 0.5. Other taps give the view tap listener
                // raw view coordinates.
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float mid = Math.min(MID_SCALE, mMaxScale);
                // Below the mid scale it zooms in to it; at or above it, it goes back to 1x.
                float target = getScale() < mid ? mid : 1f;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x drags change nothing. The distances are the previous minus the current
                // finger position, so negating them makes the picture follow the finger.
                if (getScale() > 1f) {
                    mSuppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setScaleAction(Runnable action) {
        mScaleAction = action;
    }

    public void setMaximumScale(float maxScale) {
        mMaxScale = Math.max(1f, maxScale);
    }

    /**
     * Reads the zoom from the supplementary matrix alone, so 1 means the fitted size whatever the
     * base scale is.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Clamps the target to 1..max and divides it by the current zoom to get a relative factor;
        // e.g. going from 2x to 3x posts 1.5 around the focus point.
        float factor = Math.max(1f, Math.min(scale, mMaxScale)) / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The same RectF is returned and overwritten on each call, so callers must copy it to keep
        // it.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Fits a new picture into the view at 1x. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth();
        int vh = mImageView.getHeight();
        // Both resets come first, so zoom is dropped even when no fit can be computed; without a
        // drawable or a size, the picture draws unscaled until a size change calls this again.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER fits uniformly and centres; e.g. a 2000 by 1000 drawable in a 1000 by 1000
            // view scales by 0.5 and draws 1000 by 500, starting 250 px down.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // A zoomed picture keeps the drag; at 1x the parent (a pager) may take it.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A move that keeps the same size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnPhotoTapListener {
        /** x and y are the tap's place in the picture, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
