/*
 * Scales dp by screen density and adds 0.5 before truncating, which rounds to nearest: 3dp at
 * density 1.5 gives 5px.
 */
package com.cydetec.alliance.common.view.pickerview.lib;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
