package com.cydetec.link.customer.input.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Screen size and overlay-permission helpers of the float window.
 */
public class Util {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether the app may draw over other apps (always, before Android 6).
     */
    static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
