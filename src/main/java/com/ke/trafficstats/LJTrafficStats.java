package com.ke.trafficstats;

import android.util.Log;

/**
 * Network traffic statistics for feedback. Whether they are collected (and with request bodies
 * or without) is switched at login; the statistics server is not here, so an upload is recorded
 * as a log line and nothing is sent.
 */
public class LJTrafficStats {
    private static final String TAG = "LJTrafficStats";
    private static volatile boolean sFeedbackEnable = true;
    private static volatile boolean sFeedbackWithoutBody = false;

    private LJTrafficStats() {
    }

    public static void setFeedbackEnable(boolean enable) {
        sFeedbackEnable = enable;
    }

    public static void setFeedbackWithoutBodyEnabled(boolean withoutBody) {
        sFeedbackWithoutBody = withoutBody;
    }

    public static void asyncUploadFeedbackData() {
        if (!sFeedbackEnable) {
            return;
        }
        Log.i(TAG, "traffic feedback upload requested" + (sFeedbackWithoutBody ? " (without bodies)" : "")
                + "; not sent (no statistics server)");
    }
}
