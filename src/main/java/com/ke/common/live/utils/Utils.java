/*
 * Small Android helpers: a null-or-empty check for collections, rendering a laid-out view into an
 * ARGB_8888 bitmap, and writing a bitmap as a JPEG into a folder on external storage, then
 * announcing the file to the media scanner. The bitmap from createBitmapFromView can go straight
 * to saveBitmap, which returns null on failure.
 */
package com.ke.common.live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

public class Utils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }


    /**
     *  view 转 bitmap
     * @param v
     * @return
     */
    public static Bitmap createBitmapFromView(View v) {
        if (null == v) {
            return null;
        }
        // This uses the view's current size, so the view must already be laid out.
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        //利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        //把view中的内容绘制在画布上
        v.draw(canvas);
        return bitmap;
    }

    /**
     * .保存bitmap到本地
     * @param context
     * @param mBitmap
     * @return
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        // The folder name is fixed. mkdir creates only one level and its result is ignored, so a
        // failure shows up later as an IOException from the stream, which is caught and gives
        // null.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "ring";
        File ring = new File(savePath);
        if (!ring.exists()) {
            ring.mkdir();
        }
        FileOutputStream fos = null;
        try {
            filePic = new File(ring, System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(filePic);
            // JPEG quality is 60 of 100. The scan broadcast is sent even when compress returns
            // false. Only that return value decides whether the path or null comes back.
            boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            Uri uri = Uri.fromFile(filePic);
            context.sendBroadcast(new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            if (success) {
                return filePic.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
