package com.cydetec.common.browser.util;

import android.util.Log;

/**
 * Logging of the web container: debug and info lines only while {@link #isDebug} is on (the host
 * sets it from its build type), warnings and errors always.
 */
public class LogUtil {

    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
