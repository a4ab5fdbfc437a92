package com.ke.httpserver.database;

import android.util.Log;

/**
 * Saving and uploading of the system log for feedback. The log server is not here: the request is
 * recorded as a log line and nothing is sent.
 */
public class LJQSysLogHelper {
    private static final String TAG = "LJQSysLogHelper";

    private LJQSysLogHelper() {
    }

    public static void asyncSaveAndUploadSysLog() {
        Log.i(TAG, "system log upload requested; not sent (no log server)");
    }
}
