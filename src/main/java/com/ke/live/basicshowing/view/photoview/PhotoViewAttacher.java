/*
 * Drives a PhotoView's image matrix from touch gestures. The drawn matrix is mBaseMatrix, the fit
 * chosen by the scale type and rebuilt by update, followed by mSuppMatrix, which holds the user's
 * zoom and pan. Every change to mSuppMatrix goes through checkAndDisplayMatrix. That method
 * centres the picture on an axis where it is smaller than the view and closes any gap on an axis
 * where it is larger. It then sets the matrix on the view and notifies the matrix listener.
 */
package com.ke.live.basicshowing.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooming and dragging of a PhotoView's picture: the picture is fitted into the view (base
 * matrix), and pinch, drag and double tap change a second matrix on top of it (between the
 * minimum and maximum scale). Taps on the picture report where they hit it (0..1 of its width and
 * height).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Scales are those of mSuppMatrix relative to the fitted picture, so 1 means exactly as
     * fitted.
     */
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix for base followed by supp; getDrawMatrix overwrites it on every call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Shared by every getDisplayRect call, so a returned rect changes on the next call; a caller
     * that keeps it must copy it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener mPhotoTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Lets a pinch act unless it pushes further past a limit: at the maximum only a
                // zoom out (factor < 1) passes, and at the minimum only a zoom in.
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                    // Clamps the step so the result lands on the limit: scale 2.5, max 3 and
                    // factor 1.5 give min(3/2.5, 1.5) = 1.2, so the scale becomes 3.
                    factor = Math.max(mMinScale / scale, Math.min(mMaxScale / scale, factor));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning while a pinch is in progress, so moving the focus point does not also
                // drag the picture.
                if (!mScaleDetector.isInProgress()) {
                    // Scroll distances are the old position minus the new one, so they are negated
                    // to move the picture with the finger.
                    setDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Fractions of the shown picture: a tap at x 150 on a rect from 100 to 300
                    // gives 0.25.
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Doubles the scale up to the maximum, and at the maximum jumps back to the
                // minimum: 1, 2, 3, 1 with the defaults.
                setScale(getScale() < mMaxScale ? Math.min(getScale() * 2, mMaxScale) : mMinScale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            // Without a picture the touch is not consumed, so the view's own touch handling runs.
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The finished callback comes once at the end of each gesture, with the final rect.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMatrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                mMatrixChangeListener.onMatrixChangedFinished(rect);
            }
        }
        // Consumes every touch while there is a picture, so both detectors see the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is refused because the view itself always draws with it. Setting the same type
        // again does no refit, so the zoom is kept.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setMaximumScale(float maximumScale) {
        // Takes effect at the next pinch, double tap or setScale; the current zoom is left as it
        // is.
        mMaxScale = maximumScale;
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // The length of the first column of the matrix's scale part, which equals MSCALE_X when
        // there is no rotation.
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        // The focus is half of getRight() and half of getBottom(), which are positions in the
        // parent's coordinates.
        setScale(scale, mImageView.getRight() / 2f, mImageView.getBottom() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        scale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        // setScale replaces any earlier pan in mSuppMatrix, unlike the postScale in onScale, which
        // adds to it; checkAndDisplayMatrix then recentres the picture.
        mSuppMatrix.setScale(scale, scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /**
     * Moves the picture by dx, dy (kept inside the view where it is larger than the view).
     */
    public void setDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    /**
     * Where the picture is drawn in the view; null without a picture.
     */
    public RectF getDisplayRect() {
        return getDisplayRect(getDrawMatrix());
    }

    /**
     * Fits a new picture (or a new view size) again, zoom undone.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        mBaseMatrix.reset();
        // A zero or negative size, such as a view not yet laid out or a drawable with no intrinsic
        // size, leaves the base matrix as identity; onLayoutChange calls update again once the
        // size changes.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            if (mScaleType == ImageView.ScaleType.CENTER) {
                // CENTER keeps the picture's own size: a picture 200 wide in a view 1000 wide
                // moves 400 to the right.
                mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
            } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                // Covers the view: a 1000x500 view with a 500x500 picture gives max(2, 1) = 2, and
                // the 1000x1000 result is shifted up by 250.
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
            } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // Like a centred fit, but capped at 1 so a small picture is never enlarged.
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
            } else {
                // FIT_CENTER and any type not named here map to ScaleToFit.CENTER.
                Matrix.ScaleToFit fit = mScaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : mScaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : mScaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                mBaseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                        new RectF(0, 0, viewWidth, viewHeight), fit);
            }
        }
        // Every refit drops the user's zoom and pan.
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies supp after base, so zoom and pan act in view coordinates on the
        // already fitted picture.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect != null) {
            float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // In a view 1000 wide, a picture 600 wide at left 0 gets dx = (1000 - 600) / 2 - 0 =
            // 200. A wider picture at left 50 moves back by 50, and one whose right edge is at 900
            // moves 100 to the right.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into mSuppMatrix, so it stays in effect for later gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
        if (mMatrixChangeListener != null) {
            // The rect is computed again after the correction, so listeners see the final
            // position.
            RectF displayRect = getDisplayRect(getDrawMatrix());
            if (displayRect != null) {
                mMatrixChangeListener.onMatrixChanged(displayRect);
            }
        }
    }
}
