/*
 * Glide BitmapTransformation that cuts the largest centred square of the input into a circle on a
 * pooled ARGB bitmap and, for a positive width, strokes a ring of the given colour over its edge.
 * equals, hashCode and updateDiskCacheKey all derive from border width and colour, so Glide's
 * memory and disk caches keep differently bordered results apart.
 */
package com.cydetec.imageloader2.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle and draws a ring of the given width (px) and colour around
 * it.
 */
public class CircleBorderTransForm extends BitmapTransformation {
    /**
     * Fixed prefix in the hash and disk key so another transformation built from the same two
     * numbers yields a different key.
     */
    private static final String ID = "com.cydetec.imageloader2.transform.CircleBorderTransForm";

    private final int borderWidth;
    private final int borderColor;

    /**
     * The context is not kept.
     */
    public CircleBorderTransForm(Context context, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge: a 300 by 200 input gives size 200, x 50 and y 0, so the
        // shader below is shifted by -50 and samples columns 50 to 249.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        // The result is size by size whatever outWidth and outHeight ask for.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Alpha makes the area outside the circle transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // ring inside: size 200 and width 10 give radius 95, painting from 90 to 100.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransForm
                && ((CircleBorderTransForm) o).borderWidth == borderWidth
                && ((CircleBorderTransForm) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal instances hash alike.
        return ID.hashCode() + borderWidth * 1000 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key joins ID, width and colour with a separator, as UTF-8 bytes.
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
