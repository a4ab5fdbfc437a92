/*
 * Helpers for saving a bitmap to a PNG file, finding the status bar height, and turning the first
 * plane of a captured 32-bit image into a bitmap. The status bar height is measured once and kept
 * in a static cache that every later call returns.
 */
package shell.com.feedback_lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.util.DisplayMetrics;

import com.cydetec.common.utils.base.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import shell.com.feedback_lib.R;

public class Utils {
    /**
     * Cached height in pixels, shared by every caller; -1 means it has not been measured yet. Zero
     * is a valid cached value, so the check below uses >= 0.
     */
    private static int sStatusBarHeight = -1;

    public static void bitmapToFile(Bitmap bitmap, String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole PNG is encoded into memory first and then written in one go. PNG is lossless,
        // so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            bytesToFile(filePath, bytes);
        } catch (IOException e) {
            // Wrapping the IOException lets callers skip a checked exception, but a failed write
            // still ends the call with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private static void bytesToFile(String fileName, byte[] bytes) throws IOException {
        // try-with-resources closes the stream even if the write fails. Any existing file at this
        // path is overwritten.
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
            fileOutputStream.write(bytes);
        }
    }

    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight >= 0) {
            return sStatusBarHeight;
        }
        try {
            // The size is read by reflection from the framework's internal dimension resource. Any
            // failure falls back to the library's own dimension, so a value is still cached.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            int resourceId = (int) field.get(null);
            sStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            sStatusBarHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.material_20dp);
        }
        return sStatusBarHeight;
    }

    public static Bitmap image_ARGB8888_2_bitmap(DisplayMetrics dm, Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows in the buffer can be wider than the image. For example, with width 1080,
        // pixelStride 4 and rowStride 4352, the padding is 32 bytes, which is 8 extra pixels, so
        // the bitmap is built 1088 wide to match the buffer's row layout for copyPixelsFromBuffer.
        int rowPadding = rowStride - pixelStride * width;
        Bitmap recoreBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        recoreBitmap.copyPixelsFromBuffer(buffer);
        if (recoreBitmap.getWidth() != width || recoreBitmap.getHeight() != height) {
            // The padding columns are cropped off and the wide bitmap is recycled. Both branches
            // then pass the bitmap through compressBitmap with 2048.
            Bitmap tmpBitmap = Bitmap.createBitmap(recoreBitmap, 0, 0, width, height);
            recoreBitmap.recycle();
            recoreBitmap = tmpBitmap;
            recoreBitmap = BitmapUtil.compressBitmap(recoreBitmap, 2048);
        } else {
            recoreBitmap = BitmapUtil.compressBitmap(recoreBitmap, 2048);
        }
        return recoreBitmap;
    }
}
