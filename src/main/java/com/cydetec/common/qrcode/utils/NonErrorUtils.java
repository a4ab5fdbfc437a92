/*
 * Reports scan counts as custom events, each a value of 1.0 under a category and a name: camera
 * scans attempted and succeeded, and album scans succeeded and failed.
 */
package com.cydetec.common.qrcode.utils;

import com.ke.non_fatal_error.event.CustomEventUpload;

public class NonErrorUtils {
    public static boolean flag;

    public static void scanQrcodeSuccessful() {
        // Any Throwable from the upload, linkage errors included, is swallowed, so reporting never
        // breaks a scan.
        try {
            CustomEventUpload.uploadCustomEvent("ScanQrcode", "Successful", 1.0);
        } catch (Throwable e) {
        }
    }

    public static void scanQrcode() {
        try {
            CustomEventUpload.uploadCustomEvent("ScanQrcode", "ScanTotalTimes", 1.0);
        } catch (Throwable e) {
        }
    }

    public static void scanQrcodeFromAlbumSuccessful() {
        try {
            CustomEventUpload.uploadCustomEvent("scanQrcodeFromAlbum", "Successful", 1.0);
        } catch (Throwable e) {
        }
    }

    public static void scanQrcodeFromAlbumFailed() {
        try {
            CustomEventUpload.uploadCustomEvent("scanQrcodeFromAlbum", "Failed", 1.0);
        } catch (Throwable e) {
        }
    }
}
