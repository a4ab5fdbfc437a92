/*
 * Bounds of a tab and of its content inside it, with the sizes and centre derived from them.
 */
package com.cydetec.common.indicator;

public class TabPosition {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public int getContentWidth() {
        return contentRight - contentLeft;
    }

    public int getContentHeight() {
        return contentBottom - contentTop;
    }

    /**
     * Centre of the outer bounds, with halves rounded down: left 10 and width 25 give x 22.
     */
    public int[] getCenter() {
        return new int[]{left + getWidth() / 2, top + getHeight() / 2};
    }
}
