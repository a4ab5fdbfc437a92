package com.ke.trade.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cydetec.common.utils.base.BitmapUtil;

import java.io.File;

/**
 * Pictures picked from the gallery, which newer systems (scoped storage) do not let the app
 * upload from their own path.
 */
public class ImageHelper {

    /**
     * A copy of the picture in the app's cache, drawn from its bitmap; the path itself when the
     * picture cannot be read or copied.
     */
    public static String coverFromBitmap(Activity activity, String path) {
        Bitmap bitmap = BitmapUtil.getBitmapFromFile(path, 0);
        if (bitmap == null) {
            return path;
        }
        File dir = activity.getCacheDir();
        String name = "board_" + System.currentTimeMillis() + ".jpg";
        boolean saved = BitmapUtil.saveBitmapToFile(dir.getPath(), name, bitmap, 0);
        bitmap.recycle();
        return saved ? new File(dir, name).getPath() : path;
    }
}
