/*
 * Shrinks the image inside rect by keeping every r-th pixel, with r random in [1, 3). It centres
 * the smaller picture in rect on a white (255) border and passes the result, with the same rect,
 * to the wrapped GrayScaleDispatch; the three-argument dispatch returns src unchanged.
 */
package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

public class ReductionAreaScale implements Dispatch {
    GrayScaleDispatch grayScaleDispatch;

    ReductionAreaScale(GrayScaleDispatch grayScaleDispatch) {
        this.grayScaleDispatch = grayScaleDispatch;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {
        byte[] gray = src.clone();
        int grayIndex = 0;
        byte[] grayTemp = new byte[rect.width() * rect.height()];
        double r = Math.random() * 2 + 1;
        int sampledHeight = 0;
        // Sample positions truncate to whole pixels: a 100-by-100 rect with r = 2 keeps 50 rows of
        // 50, placed 25 pixels in from each side.
        for (float i = rect.top; i < rect.bottom; i += r) {
            sampledHeight++;
            for (float j = rect.left; j < rect.right; j += r) {
                grayTemp[grayIndex++] = gray[(int) i * width + (int) j];
            }
        }
        // Each row takes the same number of samples, so this division is exact.
        int sampledWidth = grayIndex / sampledHeight;
        grayIndex = 0;
        for (int i = rect.top; i < rect.bottom; i++) {
            for (int j = rect.left; j < rect.right; j++) {
                int ii = i * width + j;
                int left = (rect.width() - sampledWidth) / 2 + rect.left;
                int top = (rect.height() - sampledHeight) / 2 + rect.top;
                if (i >= top && i < top + sampledHeight && j >= left && j < left + sampledWidth) {
                    gray[ii] = grayTemp[grayIndex++];
                } else {
                    gray[ii] = (byte) 255;
                }
            }
        }
        return grayScaleDispatch.dispatch(gray, width, height, rect);
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        return src;
    }
}
