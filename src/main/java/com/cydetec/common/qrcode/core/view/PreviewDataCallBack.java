package com.cydetec.common.qrcode.core.view;

/**
 * Receives the next camera preview frame (NV21 bytes, width x height).
 */
public interface PreviewDataCallBack {
    void onPreviewByte(byte[] data, int width, int height);
}
