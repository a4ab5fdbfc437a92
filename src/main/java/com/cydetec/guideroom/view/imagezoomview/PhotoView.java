package com.cydetec.guideroom.view.imagezoomview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture the user can zoom (pinch, 1x to 3x) and move while zoomed. The picture fills the
 * view's width at 1x; getAttacher moves it by code. User gestures are reported to the
 * IPhotoViewChangeListener, moves by code are not.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Attacher mAttacher = new Attacher();
    private IPhotoViewChangeListener mChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mAttacher.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                notifyChange();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mAttacher.mScale <= 1f) {
                    return false;
                }
                mAttacher.manualDrag(-distanceX, -distanceY);
                notifyChange();
                return true;
            }
        });
    }

    public void setPhotoViewChangeListener(IPhotoViewChangeListener listener) {
        mChangeListener = listener;
    }

    public Attacher getAttacher() {
        return mAttacher;
    }

    public float getScale() {
        return mAttacher.mScale;
    }

    /**
     * Zooms to the scale (1 to 3) around the view's centre; 1 puts the picture back in place.
     */
    public void setScale(float scale) {
        mAttacher.zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // null while the superclass constructor sets the image from the layout
        if (mAttacher != null) {
            mAttacher.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    private void notifyChange() {
        if (mChangeListener != null) {
            mChangeListener.onChange(mAttacher.mScale, mAttacher.mTransX, mAttacher.mTransY);
        }
    }

    /**
     * The picture's zoom and offset, applied to the view's image matrix.
     */
    public class Attacher {
        private float mScale = 1f;
        private float mTransX;
        private float mTransY;

        public float getTransX() {
            return mTransX;
        }

        public float getTransY() {
            return mTransY;
        }

        /**
         * Moves the zoomed picture by dx, dy pixels, kept inside the view.
         */
        public void manualDrag(float dx, float dy) {
            mTransX += dx;
            mTransY += dy;
            apply();
        }

        void zoomBy(float factor, float focusX, float focusY) {
            zoomTo(mScale * factor, focusX, focusY);
        }

        void zoomTo(float scale, float focusX, float focusY) {
            float target = Math.max(1f, Math.min(MAX_SCALE, scale));
            float factor = target / mScale;
            // keeps the focus point where it is on screen
            mTransX = focusX - (focusX - mTransX) * factor;
            mTransY = focusY - (focusY - mTransY) * factor;
            mScale = target;
            apply();
        }

        void reset() {
            mScale = 1f;
            mTransX = 0f;
            mTransY = 0f;
            apply();
        }

        void apply() {
            Drawable drawable = getDrawable();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (drawable == null || viewWidth <= 0 || drawable.getIntrinsicWidth() <= 0) {
                return;
            }
            float base = (float) viewWidth / drawable.getIntrinsicWidth();
            float contentWidth = drawable.getIntrinsicWidth() * base * mScale;
            float contentHeight = drawable.getIntrinsicHeight() * base * mScale;
            // the zoomed picture may move at most until its edges reach the unzoomed edges
            mTransX = Math.max(Math.min(mTransX, 0f), viewWidth - contentWidth);
            mTransY = Math.max(Math.min(mTransY, 0f), drawable.getIntrinsicHeight() * base - contentHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(base * mScale, base * mScale);
            matrix.postTranslate(mTransX, mTransY);
            setImageMatrix(matrix);
        }
    }
}
