package com.cydetec.link.platform.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved picture show in the gallery.
 */
public class MediaFileHelper {

    public static void scanPhotos(String path, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
