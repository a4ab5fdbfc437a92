package com.ke.httpserver;

import android.util.Log;

/**
 * Logging of the local log store.
 */
public class LJQTools {
    private static final String TAG = "LJQ";

    private LJQTools() {
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
