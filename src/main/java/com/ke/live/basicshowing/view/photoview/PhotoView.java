/*
 * An AppCompatImageView that hands all placement of its picture to a PhotoViewAttacher. The view
 * itself always draws with the MATRIX scale type, and the scale type callers set or read is kept
 * by the attacher. Whenever the picture or the view's frame changes, the attacher fits the picture
 * again, which undoes any zoom. The listener, scale and display-rect methods pass straight through
 * to the attacher.
 */
package com.ke.live.basicshowing.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture can be zoomed and dragged (by PhotoViewAttacher, which getAttacher
 * gives), reporting taps on the picture and changes of where it is drawn.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Null while the superclass constructor runs, which can call setScaleType or setImage* before
     * this line assigns it; the null checks in the overrides cover that window.
     */
    private PhotoViewAttacher mAttacher;
    /**
     * Holds a scale type set during that window until the attacher exists.
     */
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
        // The attacher draws through the image matrix; the scale type asked for is its own.
        super.setScaleType(ScaleType.MATRIX);
        // Applies a scale type given in the layout, for example centerCrop, now that the attacher
        // can take it.
        if (mPendingScaleType != null) {
            setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    @Override
    public ScaleType getScaleType() {
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            mPendingScaleType = scaleType;
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real change of size or position refits the picture; a relayout with the same
        // frame keeps the zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && mAttacher != null) {
            mAttacher.update();
        }
        return changed;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mAttacher.setOnMatrixChangeListener(listener);
    }

    public void setMaximumScale(float maximumScale) {
        mAttacher.setMaximumScale(maximumScale);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setScale(float scale) {
        mAttacher.setScale(scale);
    }

    public RectF getDisplayRect() {
        return mAttacher.getDisplayRect();
    }
}
