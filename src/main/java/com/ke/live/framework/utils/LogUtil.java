package com.ke.live.framework.utils;

import android.util.Log;

/**
 * Log output of the live framework layer; follows the SDK's debug switch
 * (com.ke.live.basic.utils.LogUtil.init).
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

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
