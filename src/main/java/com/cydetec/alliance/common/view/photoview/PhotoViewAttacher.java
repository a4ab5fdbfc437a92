package com.cydetec.alliance.common.view.photoview;

import android.widget.ImageView;

/**
 * Zoom and tap handling of a picture view: the common UI PhotoViewAttacher, whose tap listener
 * types (OnPhotoTapListener, OnViewTapListener) the alliance pages use through this name.
 */
public class PhotoViewAttacher extends com.cydetec.common.ui.view.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
