package com.cydetec.common.utils.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.cydetec.common.utils.ContextHolder;

/**
 * Logcat wrapper: debug and info lines are written only in a debuggable build, warnings and errors
 * always.
 */
public class LogUtil {

    private static Boolean sDebug;

    private LogUtil() {
    }

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebug() {
        if (sDebug == null) {
            Context context = ContextHolder.appContext();
            if (context == null) {
                return false;
            }
            sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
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
