/*
 * Wraps android.util.Log behind one static switch: d and i are dropped unless init(true) was
 * called, while w and e always log. Each message goes through String.valueOf, so a null msg is
 * logged as "null".
 */
package com.ke.live.basic.utils;

import android.util.Log;

/**
 * Log output of the live SDK; debug and info lines show only after init(true).
 */
public class LogUtil {
    /**
     * False until init is called, so debug and info output is off by default.
     */
    private static boolean sDebug;

    public static void init(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
