package com.ke.crashly.uploadView.network;

import android.content.Context;
import android.util.Log;

/**
 * Uploads of the app's log files. The log server is not here: a push is recorded as a log line
 * and nothing is sent.
 */
public class LjLogApi {
    private static final String TAG = "LjLogApi";

    private LjLogApi() {
    }

    public static void pushTodayLog(Context context) {
        Log.i(TAG, "today's log push requested; not sent (no log server)");
    }
}
