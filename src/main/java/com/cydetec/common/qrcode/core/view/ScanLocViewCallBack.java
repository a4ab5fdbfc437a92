package com.cydetec.common.qrcode.core.view;

import com.cydetec.common.qrcode.core.Result;

/**
 * The marker that points at a found code before the result is handed over.
 */
public interface ScanLocViewCallBack {
    void cameraStartLaterInit();

    /** Shows where the code is, then runs run (which hands the result over). */
    void toLocation(Result result, Runnable run);
}
