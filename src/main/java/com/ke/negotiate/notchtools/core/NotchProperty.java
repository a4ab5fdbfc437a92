package com.ke.negotiate.notchtools.core;

/**
 * The screen's notch: whether there is one, its height, and how far the content must move down
 * (marginTop) to clear it.
 */
public class NotchProperty {
    private boolean notch;
    private int notchHeight;
    private int marginTop;

    public boolean isNotch() {
        return notch;
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
