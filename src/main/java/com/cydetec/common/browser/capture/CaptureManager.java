/*
 * Builder-style: after ViewCapture.with, optional asPNG, listener and bean, save captures
 * synchronously on the caller's thread and calls the listener once. capture draws the view,
 * optionally cuts a vertical band given in dp by the bean, and save compresses it at quality 100
 * and base64-encodes it without line breaks; any throwable, out of memory included, gives null.
 */
package com.cydetec.common.browser.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.cydetec.common.browser.model.ScreenshotBean;
import com.cydetec.common.browser.util.WebLogUtil;

import java.io.ByteArrayOutputStream;

/**
 * One screenshot of a view: draws what the view shows into a bitmap, keeps the part that the
 * {@link ScreenshotBean} asks for, and hands it to the listener as base64 image data (null when
 * the view has no size or drawing fails).
 */
public class CaptureManager {

    private final View mView;
    /**
     * JPEG unless asPNG is called; JPEG drops transparency.
     */
    private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
    private OnSaveResultListener mListener;
    private ScreenshotBean mScreenshotBean;

    /**
     * Package-private, so instances come through ViewCapture.with.
     */
    CaptureManager(View view) {
        mView = view;
    }

    public CaptureManager asPNG() {
        mFormat = Bitmap.CompressFormat.PNG;
        return this;
    }

    public CaptureManager setOnSaveResultListener(OnSaveResultListener listener) {
        mListener = listener;
        return this;
    }

    public CaptureManager setScreenshotBean(ScreenshotBean screenshotBean) {
        mScreenshotBean = screenshotBean;
        return this;
    }

    public void save() {
        String result = null;
        try {
            Bitmap bitmap = capture();
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(mFormat, 100, out);
                result = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                // Safe to free here because the compressed bytes are already in the stream.
                bitmap.recycle();
            }
        } catch (Throwable e) {
            WebLogUtil.e("screenshot failed " + e.getMessage());
            result = null;
        }
        // Called on failure too, so a caller gets exactly one answer; without a listener the
        // result is dropped.
        if (mListener != null) {
            mListener.onSaveResult(result);
        }
    }

    private Bitmap capture() {
        if (mView == null || mView.getWidth() <= 0 || mView.getHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        // Shifting by the negative scroll puts the part the view shows now at the bitmap's origin,
        // not the top of its content.
        canvas.translate(-mView.getScrollX(), -mView.getScrollY());
        mView.draw(canvas);
        if (mScreenshotBean == null || mScreenshotBean.getStartOffset() == null) {
            return whole;
        }
        float density = mView.getResources().getDisplayMetrics().density;
        // Offset in dp times density, clamped to 0..height-1: offset 100 at density 2 in a 1000 px
        // view gives top 200 and 800 px left; offset 600 gives 1200, clamped to 999, leaving 1 px.
        int top = Math.max(0, Math.min(whole.getHeight() - 1, (int) (mScreenshotBean.getStartOffset() * density)));
        int height = whole.getHeight() - top;
        // An optional height in dp caps the band; height 150 at density 2 gives 300 px, so rows
        // 200 to 500.
        if (mScreenshotBean.getHeight() != null && mScreenshotBean.getHeight() > 0) {
            height = Math.min(height, (int) (mScreenshotBean.getHeight() * density));
        }
        // At least 1 because createBitmap rejects a zero height; a height of 0.3 dp at density 1
        // casts to 0 and becomes 1.
        Bitmap part = Bitmap.createBitmap(whole, 0, top, whole.getWidth(), Math.max(1, height));
        // createBitmap can return the source itself when the band covers it all (top 0, full
        // height); recycling it then would destroy the result.
        if (part != whole) {
            whole.recycle();
        }
        return part;
    }

    public interface OnSaveResultListener {
        /**
         * @param result the image as base64, null on failure
         */
        void onSaveResult(String result);
    }
}
