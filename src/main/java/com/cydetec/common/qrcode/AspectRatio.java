package com.cydetec.common.qrcode;

/**
 * Width-to-height ratio of the camera preview that a scan view asks for (e.g. 16:9).
 */
public final class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return y == 0 ? 0 : (float) x / y;
    }
}
