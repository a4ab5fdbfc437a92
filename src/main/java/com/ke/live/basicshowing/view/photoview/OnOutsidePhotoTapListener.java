package com.ke.live.basicshowing.view.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive a tap that lands outside of the photo.
     *
     * @param imageView - ImageView the user has tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
