package com.ke.live.utils;

import android.util.Log;

/**
 * Log output of the negotiation rooms; follows the live SDK's debug switch
 * (com.ke.live.basic.utils.LogUtil.init) for debug and info lines.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (com.ke.live.basic.utils.LogUtil.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (com.ke.live.basic.utils.LogUtil.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
