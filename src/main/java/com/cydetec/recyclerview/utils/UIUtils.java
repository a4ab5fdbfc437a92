/*
 * Static helpers that return a Context's Resources and the full display height in pixels from its
 * display metrics.
 */
package com.cydetec.recyclerview.utils;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {
    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getScreenHeight(Context context) {
        return getResources(context).getDisplayMetrics().heightPixels;
    }
}
