/*
 * Image view that hands all zoom, pan and tap handling to a PhotoViewAttacher made in its
 * constructor. The listeners, maximum scale, scale and display rect all go straight to it, and a
 * drawable set through setImageDrawable refits the picture.
 */
package com.cydetec.common.ui.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose picture can be zoomed and moved (see {@link PhotoViewAttacher}).
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    /** Runs whenever the user changes the zoom. */
    public void setAction(Runnable action) {
        mAttacher.setScaleAction(action);
    }

    public void setMaximumScale(float maxScale) {
        mAttacher.setMaximumScale(maxScale);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public RectF getDisplayRect() {
        return mAttacher.getDisplayRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from layout attributes before mAttacher is
        // assigned, so it can still be null here.
        if (mAttacher != null) {
            // Drops any zoom and fits the new picture to the view.
            mAttacher.update();
        }
    }
}
