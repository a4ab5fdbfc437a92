package com.cydetec.alliance.common.util;

/**
 * Reports a state that should not happen: the message with the caller's stack goes to the error
 * log, and the app keeps running.
 */
public class CrashUtil {

    public static void throwException(String message) {
        LogUtil.e("CrashUtil", message, new IllegalStateException(message));
    }
}
