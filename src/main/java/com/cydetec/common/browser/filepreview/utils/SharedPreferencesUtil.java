package com.cydetec.common.browser.filepreview.utils;

import android.content.Context;

/**
 * The file preview's preferences: the path of the file on show, under a key.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "file_preview";

    public static String getPath(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
