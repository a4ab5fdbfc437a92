/*
 * Reads one string value from a named private preferences file, falling back to defValue when
 * there is no context or no stored value.
 */
package com.cydetec.common.utils.io;

import android.content.Context;

public class PreferencesUtil {

    private PreferencesUtil() {
    }

    /**
     * Reads a string from the named preferences file.
     */
    public static String getString(Context context, String key, String defValue, String fileName) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
