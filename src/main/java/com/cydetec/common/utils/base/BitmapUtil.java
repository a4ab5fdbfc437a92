package com.cydetec.common.utils.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private static final int QUALITY_STEP = 10;
    private static final int MIN_QUALITY = 10;

    private BitmapUtil() {
    }

    /**
     * JPEG bytes of the bitmap at the highest quality (steps of 10) that fits in maxKb; maxKb 0 or
     * less means quality 100.
     */
    private static byte[] compressToJpeg(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            while (maxKb > 0 && baos.size() > maxKb * 1024L && quality > MIN_QUALITY) {
                quality -= QUALITY_STEP;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            return baos.toByteArray();
        } finally {
            CloseableUtil.closeSilently(baos);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG no larger than maxKb and decodes it again.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = compressToJpeg(bitmap, maxKb);
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result == null ? bitmap : result;
    }

    /**
     * Scales the bitmap to width (keeping its ratio) and encodes it as JPEG no larger than maxKb
     * (maxKb 0 or less: no quality reduction).
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int width, int maxKb) {
        Bitmap scaled = scale(bitmap, width);
        if (scaled == null) {
            return new byte[0];
        }
        return compressToJpeg(scaled, maxKb);
    }

    /**
     * Scales the bitmap to the given width, keeping its aspect ratio; a bitmap already that wide,
     * or a width of 0 or less, is returned as it is. Null for a null bitmap.
     */
    public static Bitmap scale(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return null;
        }
        if (width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Rotates the bitmap clockwise by degrees; 0 returns it unchanged.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image file, sampled down by powers of two while it stays at least reqWidth wide.
     * Null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the view into a new bitmap of its current size; null for a view not laid out.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG no larger than maxKb to dir/fileName (dir made as needed).
     */
    public static boolean saveBitmapToFile(String dir, String fileName, Bitmap bitmap, int maxKb) {
        if (dir == null || fileName == null || bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            out.write(compressToJpeg(bitmap, maxKb));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseableUtil.closeSilently(out);
        }
    }
}
