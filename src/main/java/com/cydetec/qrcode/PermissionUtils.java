/*
 * Checks for and asks for the camera permission on an activity. The request carries
 * REQUEST_CODE_CAMERA, and the activity's result callback must match that code.
 */
package com.cydetec.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The camera permission that the scan screens need.
 */
public final class PermissionUtils {

    public static final int REQUEST_CODE_CAMERA = 0x101;

    private PermissionUtils() {
    }

    public static boolean checkPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the user's grant or denial arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static void requstPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
    }
}
