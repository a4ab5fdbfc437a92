package com.ke.httpserver;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * System checks of the local log store.
 */
public class LJQSysUtil {
    private LJQSysUtil() {
    }

    /**
     * Whether this process (or its caller) holds the permission; false for a null context.
     */
    public static boolean checkCallingOrSelfPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
