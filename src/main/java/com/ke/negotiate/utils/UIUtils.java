package com.ke.negotiate.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of the negotiation rooms' views.
 */
public class UIUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Moves the view below a notch of the given height.
     */
    public static void setupWidgetSize(View view, int notchHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = notchHeight;
            view.setLayoutParams(params);
        }
    }
}
