/*
 * Converts dp to px and back by the context's display density.
 */
package com.ke.negotiate.utils;

import android.content.Context;

/**
 * dp and px conversions.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5, then
        // 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
