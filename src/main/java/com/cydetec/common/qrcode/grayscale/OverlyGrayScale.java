package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

/**
 * Replaces each 2x2 block inside rect with a shifted copy of the image when the shifted block is
 * darker overall.
 */
class OverlyGrayScale implements Dispatch {
    TranslationScale translationScale = new TranslationScale(10, 10);

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {
        byte[] gray = src.clone();
        byte[] translation = translationScale.dispatch(src, width, height, rect);
        // Blocks step by 2 and read rows i+1 and columns j+1, so an odd rect height or width reads
        // one row or column past rect; a block that would pass the frame edge is skipped.
        for (int i = rect.top; i < rect.bottom && i + 1 < height; i += 2) {
            for (int j = rect.left; j < rect.right && j + 1 < width; j += 2) {
                int graySum = 0;
                int translatedSum = 0;
                int translatedMin = Integer.MAX_VALUE;
                for (int k = i; k < i + 2; k++) {
                    for (int s = j; s < j + 2; s++) {
                        graySum += gray[k * width + s] & 0xff;

                        translatedSum += translation[k * width + s] & 0xff;
                        if ((translation[k * width + s] & 0xff) < translatedMin) {
                            translatedMin = (translation[k * width + s] & 0xff);
                        }
                    }
                }
                // Sums of four pixels are compared, so a 0..1020 range decides which block wins;
                // translatedMin is gathered but does not affect the result.
                if (graySum > translatedSum) {
                    for (int k = i; k < i + 2; k++) {
                        // The copy length j + 2 - j is always 2, one block row.
                        System.arraycopy(translation, k * width + j, gray, k * width + j, j + 2 - j);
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
