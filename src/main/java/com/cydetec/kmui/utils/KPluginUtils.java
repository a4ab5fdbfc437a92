package com.cydetec.kmui.utils;

import android.content.Context;

/**
 * The context whose resources the kmui widgets inflate with. The widgets and their resources are
 * built into the app itself here (no separate plugin package), so that is the given context.
 */
public final class KPluginUtils {

    private KPluginUtils() {
    }

    public static Context getContext(Context context) {
        return context;
    }
}
