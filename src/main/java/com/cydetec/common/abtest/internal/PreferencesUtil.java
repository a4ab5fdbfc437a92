/*
 * Thin wrappers that read and write single long and string values in a private SharedPreferences
 * file named by the caller. This keeps the AB test cache apart from other preferences.
 */
package com.cydetec.common.abtest.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The AB test cache in a preferences file of its own.
 */
class PreferencesUtil {

    private static SharedPreferences prefs(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    static void putLong(Context context, String key, long value, String fileName) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    static long getLong(Context context, String key, long defValue, String fileName) {
        return prefs(context, fileName).getLong(key, defValue);
    }

    static void putString(Context context, String key, String value, String fileName) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    static String getString(Context context, String key, String defValue, String fileName) {
        return prefs(context, fileName).getString(key, defValue);
    }
}
