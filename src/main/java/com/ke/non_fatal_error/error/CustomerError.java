package com.ke.non_fatal_error.error;

import android.util.Log;

/**
 * Reports of non-fatal errors by business name. The error server is not here: each report is
 * recorded as a log line and nothing is sent.
 */
public class CustomerError {
    private static final String TAG = "CustomerError";

    private CustomerError() {
    }

    public static void upload(String business, String errorCode, String errorMessage, String otherInfo) {
        Log.w(TAG, "non-fatal error (not sent) business=" + business + " code=" + errorCode
                + " message=" + errorMessage + " info=" + otherInfo);
    }
}
