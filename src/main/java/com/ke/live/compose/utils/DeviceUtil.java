/*
 * Gives the device model name from Build.MODEL, or an empty string when that is null.
 */
package com.ke.live.compose.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
