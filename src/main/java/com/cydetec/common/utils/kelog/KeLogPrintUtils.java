package com.cydetec.common.utils.kelog;

import android.util.Log;

import java.util.Map;

/**
 * Front end of the maker's log service. That service is not here, so each record is written to the
 * local log only (nothing is sent).
 */
public class KeLogPrintUtils {

    /** Levels as callers pass them. */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;

    private KeLogPrintUtils() {
    }

    public static void keLogPrint(int level, int prdType, String tag, String msg) {
        keLogPrint(level, prdType, tag, msg, null);
    }

    public static void keLogPrint(int level, int prdType, String tag, String msg, Map<String, String> extra) {
        String line = "[" + prdType + "] " + msg + (extra == null || extra.isEmpty() ? "" : " " + extra);
        switch (level) {
            case LEVEL_ERROR:
                Log.e(tag, line);
                break;
            case LEVEL_WARN:
                Log.w(tag, line);
                break;
            default:
                Log.d(tag, line);
                break;
        }
    }
}
