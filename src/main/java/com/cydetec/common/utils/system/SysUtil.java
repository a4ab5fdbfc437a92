package com.cydetec.common.utils.system;

import android.content.Context;
import android.os.Build;

public class SysUtil {

    private SysUtil() {
    }

    /**
     * The device model, e.g. "Pixel 4".
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "11".
     */
    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
