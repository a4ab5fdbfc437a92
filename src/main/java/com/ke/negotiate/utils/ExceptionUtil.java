/*
 * Adds a Context overload to the inherited exception reporter.
 */
package com.ke.negotiate.utils;

import android.content.Context;

/**
 * Reports a handled exception, as com.cydetec.alliance.common.util.ExceptionUtil.
 */
public class ExceptionUtil extends com.cydetec.alliance.common.util.ExceptionUtil {

    public static void handException(Context context, String tag, String msg) {
        // The context is dropped; only the tag and message are passed on.
        handException(tag, msg);
    }
}
