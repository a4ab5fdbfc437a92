package com.ke.crashly;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Crash reporting. The crash server is not here: the user details that reports would carry are
 * kept in memory and recorded as log lines, and nothing is sent.
 */
public class LJCrashReport {
    private static final String TAG = "LJCrashReport";
    private static final Map<String, String> sUserInfo = new ConcurrentHashMap<>();

    private LJCrashReport() {
    }

    public static void putUserAdditionInfo(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sUserInfo.remove(key);
        } else {
            sUserInfo.put(key, value);
        }
        Log.i(TAG, "user info " + key + " set");
    }
}
