/*
 * Each upload and simpleUpload overload goes to record, which writes one warning line; the
 * overloads differ only in whether extra text, a Throwable or both are given, and the one left out
 * is passed as null.
 */
package com.ke.non_fatal_error;

import android.util.Log;

/**
 * Reports of non-fatal errors. The error server is not here: each report is recorded as a log
 * line and nothing is sent.
 *
 * @see NonFatalErrorClient
 */
public class CustomerError {
    private static final String TAG = "CustomerError";

    private CustomerError() {
    }

    public static void upload(int sort, String errorCode, String stackTrace, String errorClass, String otherInfo) {
        record(sort, errorCode, stackTrace, errorClass, otherInfo, null);
    }

    public static void upload(int sort, String errorCode, String stackTrace, String errorClass, Throwable throwable) {
        record(sort, errorCode, stackTrace, errorClass, null, throwable);
    }

    /**
     * Logs exactly as upload does; the simple and full variants are not told apart.
     */
    public static void simpleUpload(int sort, String errorCode, String stackTrace, String errorClass, String otherInfo) {
        record(sort, errorCode, stackTrace, errorClass, otherInfo, null);
    }

    public static void simpleUpload(int sort, String errorCode, String stackTrace, String errorClass,
                                    String otherInfo, Throwable throwable) {
        record(sort, errorCode, stackTrace, errorClass, otherInfo, throwable);
    }

    public static void simpleUpload(int sort, String errorCode, String stackTrace, String errorClass, Throwable throwable) {
        record(sort, errorCode, stackTrace, errorClass, null, throwable);
    }

    /**
     * Package-private so NonFatalErrorClient logs in the same format. A null otherInfo drops the
     * info part, and a null throwable adds no stack trace; sort 2 and code E1 give "non-fatal
     * error (not sent) sort=2 code=E1 at=… class=…".
     */
    static void record(int sort, String errorCode, String stackTrace, String errorClass, String otherInfo,
                       Throwable throwable) {
        Log.w(TAG, "non-fatal error (not sent) sort=" + sort + " code=" + errorCode + " at=" + stackTrace
                + " class=" + errorClass + (otherInfo == null ? "" : " info=" + otherInfo), throwable);
    }
}
