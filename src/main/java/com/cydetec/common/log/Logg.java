/*
 * Logs at five logcat levels; each level builds its text with the same helper before calling Log.
 */
package com.cydetec.common.log;

import android.util.Log;

/**
 * Logcat logging of the app; extra arguments are appended to the message.
 */
public final class Logg {

    private Logg() {
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, text(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, text(msg, args));
    }

    /**
     * Joins the message and each argument with one space: message "load" with arguments 3 and null
     * gives "load 3 null". A null message prints as "null", and with no arguments the message
     * stands alone.
     */
    private static String text(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
