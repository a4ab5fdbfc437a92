/*
 * Contract for receiving the decoded text of a scanned QR code.
 */
package com.cydetec.ScanSample;

public interface IResultCallBack {
    void callback(String qrCodeData);
}
