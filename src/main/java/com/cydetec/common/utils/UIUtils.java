package com.cydetec.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {

    private UIUtils() {
    }

    /**
     * Converts dp to whole pixels of the context's display.
     */
    public static int getPixel(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
