package com.cydetec.kmui.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the kmui widgets.
 */
public final class KDensityUtils {

    private KDensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
