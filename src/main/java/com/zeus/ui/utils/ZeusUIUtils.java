package com.zeus.ui.utils;

import android.content.Context;

/**
 * Size conversions of the Zeus UI widgets.
 */
public class ZeusUIUtils {

    /**
     * dp to pixels, rounded.
     */
    public static int getPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
