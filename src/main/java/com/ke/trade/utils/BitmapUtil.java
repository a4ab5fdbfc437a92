package com.ke.trade.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Compresses a picture of the trade room before it is uploaded (with
 * com.cydetec.common.utils.base.BitmapUtil).
 */
public class BitmapUtil {
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_KB = 500;

    /**
     * A copy of the picture at most 1280 px wide and 500 KB (JPEG) beside it; the picture itself
     * when it cannot be read or written.
     */
    public static String compressImage(String path) {
        Bitmap bitmap = com.cydetec.common.utils.base.BitmapUtil.getBitmapFromFile(path, MAX_WIDTH);
        if (bitmap == null) {
            return path;
        }
        File source = new File(path);
        String name = "compressed_" + source.getName();
        String dir = source.getParent();
        boolean saved = com.cydetec.common.utils.base.BitmapUtil.saveBitmapToFile(dir, name, bitmap, MAX_KB);
        bitmap.recycle();
        return saved ? new File(dir, name).getPath() : path;
    }
}
