/*
 * Inverts grayscale bytes to 255 minus their value, either in place over the whole frame or on a
 * copy inside rect only.
 */
package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

class RevGrayScale implements Dispatch {
    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        byte[] gray = src;
        for (int i = 0; i < width * height; i++) {
            // src[i] is signed, so the mask brings the result back into range: byte 0xFF reads as
            // -1, 255 - (-1) = 256, and masking gives 0.
            int temp = 255 - src[i];
            gray[i] = (byte) (temp & 0x000000FF);
        }
        return gray;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {
        byte[] gray = src.clone();
        for (int i = rect.top; i < rect.bottom; i++) {
            for (int j = rect.left; j < rect.right; j++) {
                int temp = 255 - gray[i * width + j];
                gray[i * width + j] = (byte) (temp & 0x000000FF);
            }
        }
        return gray;
    }

}
