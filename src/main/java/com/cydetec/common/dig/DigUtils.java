/*
 * Keeps one random UUID in a private preferences file: the first call makes and saves it, and
 * later calls read it back.
 */
package com.cydetec.common.dig;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.utils.ContextHolder;

import java.util.UUID;

/**
 * The analytics device id (duid): made once per installation and kept.
 */
public class DigUtils {

    private static final String PREFERENCE_FILE = "dig_preferences";
    private static final String KEY_DUID = "duid";

    /**
     * synchronized so two first calls on different threads cannot make and save two different ids.
     */
    public static synchronized String getDuId() {
        SharedPreferences prefs = ContextHolder.appContext()
                .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        String duid = prefs.getString(KEY_DUID, null);
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DUID, duid).apply();
        }
        return duid;
    }
}
