/*
 * Static Android bitmap helpers for a QR-code feature. They recycle a bitmap, turn a raw luminance
 * frame into a rotated grayscale thumbnail bitmap, encode a bitmap as PNG bytes, scale a bitmap to
 * a target size, and pick a decode sample size. The methods share no state and can be called in
 * any order.
 */
package com.cydetec.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public BitmapUtils(){

    }
    /**
     * Null or already-recycled bitmaps are ignored, and any exception from recycle is swallowed.
     */
    public static void recycleBitmap(Bitmap bitmap){
        if(bitmap!=null&&!bitmap.isRecycled()){
            try{
                bitmap.recycle();
            }catch (Exception e){
            }
        }
    }

    /**
     * Only the first width*height bytes of imgBytes are read, and any remaining bytes of the copy
     * stay zero. The frame is rotated 90 degrees clockwise, then rendered as a reduced grayscale
     * ARGB thumbnail.
     */
    public static Bitmap bytesToBitmap(byte[] imgBytes,int height, int width) {
        byte[] bytes = new byte[imgBytes.length];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The source is row-major with rows of length height. Source pixel (row i, col j)
                // lands at destination (row j, col width-1-i). For example, with width 4, i=0 and
                // j=0 write index 3.
                bytes[j * width + width - i - 1] = imgBytes[i * height + j];
            }
        }
        PlanarYUVLuminanceSource source =new PlanarYUVLuminanceSource(bytes,width, height, 0,0, width, height, false);
        int[] pixels = source.renderThumbnail();
        int thumnailWidth = source.getThumbnailWidth();
        return Bitmap.createBitmap(pixels,0,thumnailWidth,thumnailWidth, source.getThumbnailHeight(),Bitmap.Config.ARGB_8888);
    }

    public static byte[] BitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not affect the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Scales x and y independently, so the aspect ratio changes unless w/h matches width/height.
     * For example, 200x100 to 100x100 gives scales 0.5 and 1.0.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Expects options already filled by a bounds-only decode. It mutates and returns the same
     * object. For 4000x3000 with maxLenth 1000, the ratios are 4 and 3, so inSampleSize becomes 4.
     * Sizes within maxLenth keep 1.
     */
    public static BitmapFactory.Options calculateOptions(BitmapFactory.Options options, int maxLenth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > maxLenth || width > maxLenth) {
            final int heightRatio = Math.round((float) height / (float) maxLenth);
            final int widthRatio = Math.round((float) width / (float) maxLenth);

            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        options.inSampleSize = inSampleSize;
        // Cleared so the next decode with these options returns pixels rather than only bounds.
        options.inJustDecodeBounds = false;
        return options;
    }
}
