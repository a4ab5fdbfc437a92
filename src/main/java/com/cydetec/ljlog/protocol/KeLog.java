package com.cydetec.ljlog.protocol;

import android.util.Log;

/**
 * The app's log. Entries go to logcat, marked with their level and type; the log server is not
 * here, so nothing is uploaded.
 */
public class KeLog {
    private KeLog() {
    }

    public static void release(int level, int type, String tag, String msg) {
        Log.i(String.valueOf(tag), "[" + level + "/" + type + "] " + msg);
    }

    public static void debug(int level, int type, String tag, String msg) {
        Log.d(String.valueOf(tag), "[" + level + "/" + type + "] " + msg);
    }
}
