package com.ke.negotiate.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar of the negotiation rooms, as com.cydetec.alliance.common.util.StatusBarUtil, with
 * dark (white text) mode and keeping the screen on.
 */
public class StatusBarUtil extends com.cydetec.alliance.common.util.StatusBarUtil {

    /**
     * White status-bar text over a dark screen.
     */
    public static void statusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
