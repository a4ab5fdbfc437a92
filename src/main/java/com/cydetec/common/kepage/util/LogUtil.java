/*
 * Static facade that forwards debug, error and upload calls to one ILogger installed by init.
 * Until a logger is set, every call returns without doing anything. What output or upload actually
 * happens is left to the installed implementation.
 */
package com.cydetec.common.kepage.util;

public class LogUtil {

    private static ILogger iLogger;

    public static void init(ILogger l) {
        LogUtil.iLogger = l;
    }

    public static void d(String tag, String msg) {
        if (iLogger == null) return;
        iLogger.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (iLogger == null) return;
        iLogger.e(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        if (iLogger == null) return;
        iLogger.e(tag, msg);
    }

    public static void simpleUpload(String classTag, String method, String msg, Throwable e) {
        if (iLogger == null) return;
        iLogger.simpleUpload(classTag, method, msg, e);
    }

    public interface ILogger {
        void d(String tag, String msg);

        void e(String tag, String msg, Throwable e);

        void e(String tag, String msg);

        void simpleUpload(String classTag, String method, String msg, Throwable e);
    }
}
