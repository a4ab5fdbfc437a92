/*
 * Sends web container logs to KeLogPrintUtils.keLogPrint. d, w and e pass levels 1, 2 and 3 with a
 * fixed tag and 3 as the second argument. The fe overloads take both numbers from the caller and
 * prefix the tag with "fe_".
 */
package com.cydetec.common.browser.util;

import com.cydetec.common.utils.kelog.KeLogPrintUtils;

import java.util.Map;

public class WebLogUtil {
    private static final String TAG = "keLogWebView";

    public static void d(String message) {
        KeLogPrintUtils.keLogPrint(1, 3, TAG, message);
    }

    public static void w(String message) {
        KeLogPrintUtils.keLogPrint(2, 3, TAG, message);
    }

    public static void e(String message) {
        KeLogPrintUtils.keLogPrint(3, 3, TAG, message);
    }

    public static void fe(int level, int prdType, String tag, String msg) {
        KeLogPrintUtils.keLogPrint(level, prdType, "fe_" + tag, msg);
    }

    public static void fe(int level, int prdType, String tag, String msg, Map<String, String> extra) {
        KeLogPrintUtils.keLogPrint(level, prdType, "fe_" + tag, msg, extra);
    }
}
