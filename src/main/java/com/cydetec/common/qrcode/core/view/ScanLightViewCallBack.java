package com.cydetec.common.qrcode.core.view;

/**
 * The torch switch of a scan view, shown when the picture is dark.
 */
public interface ScanLightViewCallBack {
    void lightBrightness(boolean isBright);

    void regLightOperator(Runnable openLight, Runnable closeLight);
}
