package com.cydetec.common.qrcode.core.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/**
 * Which code formats a scan view decodes: HIGH_FREQUENCY = the usual ones (QR, the common 1D
 * codes), ALL = every format zxing reads, ONLY_QR_CODE = QR codes only.
 */
public enum ScanTypeConfig {
    HIGH_FREQUENCY(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A),
    ALL(BarcodeFormat.values()),
    ONLY_QR_CODE(BarcodeFormat.QR_CODE);

    private final BarcodeFormat[] formats;

    ScanTypeConfig(BarcodeFormat... formats) {
        this.formats = formats;
    }

    public Collection<BarcodeFormat> getFormats() {
        return Arrays.asList(formats);
    }
}
