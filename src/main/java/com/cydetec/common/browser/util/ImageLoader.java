package com.cydetec.common.browser.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the images of the web container's title bar (button icons given as URLs); the host app
 * gives its own loader.
 */
public interface ImageLoader {
    void displayImage(Context context, ImageView imageView, String url);
}
