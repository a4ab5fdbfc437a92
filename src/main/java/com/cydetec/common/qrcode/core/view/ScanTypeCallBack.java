package com.cydetec.common.qrcode.core.view;

/**
 * Tells the scan view whether it is scanning a floor plan (frames are then not decoded as codes).
 */
public interface ScanTypeCallBack {
    boolean floorPlan();
}
