/*
 * Applies a random gamma curve with exponent in [0.4, 0.9) to grayscale bytes, which lifts dark
 * values: 0.25 at exponent 0.5 becomes 0.5, and 255 × 0.5 truncates to byte 127. The
 * three-argument form rewrites src itself, while the Rect form edits a copy and changes only
 * pixels inside rect.
 */
package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

class OverDarkScale implements Dispatch {
    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        byte[] gray = src;
        double r = Math.random() / 2 + 0.4f;
        for (int i = 0; i < width * height; i++) {
            double p = (src[i] & 0xFF) / 255f;
            double q = (int) (255 * (Math.pow(p, r)));
            gray[i] = (byte) q;
        }
        return gray;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {
        byte[] gray = src.clone();
        double r = Math.random() / 2 + 0.4f;
        for (int i = rect.top; i < rect.bottom; i++) {
            for (int j = rect.left; j < rect.right; j++) {
                double p = (gray[i * width + j] & 0xFF) / 255f;
                double q = (int) (255 * (Math.pow(p, r)));
                gray[i * width + j] = (byte) q;
            }
        }
        return gray;
    }
}
