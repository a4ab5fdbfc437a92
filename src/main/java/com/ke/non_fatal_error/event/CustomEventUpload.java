package com.ke.non_fatal_error.event;

import android.util.Log;

/**
 * Custom counters (event name, key, value). The event server is not here: each event is recorded
 * as a log line and nothing is sent.
 */
public class CustomEventUpload {
    private static final String TAG = "CustomEventUpload";

    private CustomEventUpload() {
    }

    public static void uploadCustomEvent(String event, String key, double value) {
        Log.i(TAG, "event (not sent) " + event + "." + key + " = " + value);
    }
}
