package com.ke.negotiate.notchtools.core;

/**
 * Told the screen's notch once the window knows it.
 */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
