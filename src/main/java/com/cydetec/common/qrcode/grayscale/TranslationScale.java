/*
 * Moves the pixels inside rect of a copied frame by a random offset along one axis and paints
 * uncovered cells white (255); pixels outside rect are untouched. The signs of the offsets choose
 * which of four copy loops run, and each loop walks rect starting from the side the content moves
 * toward. The three-argument dispatch returns src unchanged.
 */
package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

class TranslationScale implements Dispatch {
    int maxOffsetXRange;
    int maxOffsetYRange;

    TranslationScale(int maxOffsetXRange, int maxOffsetYRange) {
        this.maxOffsetXRange = maxOffsetXRange;
        this.maxOffsetYRange = maxOffsetYRange;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {

        byte[] gray = src.clone();
        int offsetX = 0;
        int offsetY = 0;
        // Only one axis moves per call. With a range of 10 the value lies in (-10, 10], and the
        // int cast truncates toward zero, giving -9 to 10.
        if (Math.random() > 0.5) {
            offsetX = (int) (maxOffsetXRange + Math.random() * -2.0 * maxOffsetXRange);
        } else {
            offsetY = (int) (maxOffsetYRange + Math.random() * -2.0 * maxOffsetYRange);
        }


        for (int i = rect.top; i < rect.bottom; i++) {
            for (int j = rect.left; j < rect.right; j++) {
                // Non-negative offsets move content down and right. Cells whose source falls above
                // or left of rect turn white, e.g. the first 3 columns when offsetX is 3.
                if (offsetX >= 0 && offsetY >= 0) {
                    if (rect.bottom - i > offsetY && rect.right - j > offsetX) {
                        // This branch walks rect from the far corner backwards so sources are read
                        // before they are overwritten; at i = rect.top the index is
                        // rect.bottom - 1, the last row of rect.
                        gray[(rect.bottom + rect.top - 1 - i) * width + (rect.right + rect.left - 1 - j)] = gray[(rect.bottom - 1 - i + rect.top - offsetY) * width + (rect.right + rect.left - 1 - j - offsetX)];
                    } else {
                        gray[(rect.bottom + rect.top - 1 - i) * width + (rect.right + rect.left - 1 - j)] = (byte) 255;
                    }
                }
                // Rows run top-down, reading from |offsetY| rows below; the bottom |offsetY| rows
                // turn white.
                if (offsetX >= 0 && offsetY <= 0) {
                    if (i < rect.bottom + offsetY && rect.right - j > offsetX) {
                        gray[(i) * width + (rect.right + rect.left - 1 - j)] = gray[(i - offsetY) * width + (rect.right + rect.left - 1 - j - offsetX)];
                    } else {
                        gray[(i) * width + (rect.right + rect.left - 1 - j)] = (byte) 255;
                    }
                }
                // Columns run left to right, reading from |offsetX| columns further right; the
                // last |offsetX| columns turn white.
                if (offsetX <= 0 && offsetY >= 0) {
                    if (rect.bottom - i > offsetY && j < rect.right + offsetX) {
                        gray[(rect.bottom + rect.top - 1 - i) * width + (j)] = gray[(rect.bottom + rect.top - 1 - i - offsetY) * width + (j - offsetX)];
                    } else {
                        gray[(rect.bottom + rect.top - 1 - i) * width + (j)] = (byte) 255;
                    }
                }
                if (offsetX <= 0 && offsetY <= 0) {
                    if (i < rect.bottom + offsetY && j < rect.right + offsetX) {
                        gray[(i) * width + (j)] = gray[(i - offsetY) * width + (j - offsetX)];
                    } else {
                        gray[(i) * width + (j)] = (byte) 255;
                    }
                }
            }
        }
        return gray;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        return src;
    }
}
