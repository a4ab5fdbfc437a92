package com.cydetec.common.qrcode.core.view;

/**
 * The moving scan line of a scan view.
 */
public interface ScanBarCallBack {
    void startAnimator();

    void stopAnimator();
}
