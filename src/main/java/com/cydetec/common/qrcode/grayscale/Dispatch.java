package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

/**
 * One transform of a grey (luminance) frame, applied to the whole frame or only inside rect.
 */
public interface Dispatch {
    byte[] dispatch(byte[] src, int width, int height);

    byte[] dispatch(byte[] src, int width, int height, Rect rect);
}
