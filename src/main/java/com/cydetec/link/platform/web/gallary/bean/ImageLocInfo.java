package com.cydetec.link.platform.web.gallary.bean;

/**
 * Where a thumbnail is on the screen, in pixels: its top-left corner and size.
 */
public class ImageLocInfo {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public ImageLocInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getXCenter() {
        return x + width / 2;
    }

    public int getYCenter() {
        return y + height / 2;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
