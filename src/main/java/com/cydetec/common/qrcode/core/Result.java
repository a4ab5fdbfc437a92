package com.cydetec.common.qrcode.core;

import android.graphics.PointF;

/**
 * A decoded code: its text, the preview frame it was found in (data, dataX x dataY; none for a
 * picture file) and where the code's centre is in the scan view.
 */
public class Result {

    private final String text;
    private final byte[] data;
    private final int dataX;
    private final int dataY;
    private final PointF qrPointF;

    public Result(String text, byte[] data, int dataX, int dataY, PointF qrPointF) {
        this.text = text;
        this.data = data;
        this.dataX = dataX;
        this.dataY = dataY;
        this.qrPointF = qrPointF == null ? new PointF() : qrPointF;
    }

    public String getText() {
        return text;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataX() {
        return dataX;
    }

    public int getDataY() {
        return dataY;
    }

    public PointF getQrPointF() {
        return qrPointF;
    }
}
