/*
 * Keeps the activity given at construction and sets its status bar colour. The config only reports
 * the bar height.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity and its icons.
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private final SystemBarConfig mConfig = new SystemBarConfig();

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public void setStatusBarTintColor(int color) {
        Window window = mActivity.getWindow();
        // setStatusBarColor has effect only while the window draws the system bar background, so
        // that flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setStatusBarTintResource(int resId) {
        // The colour resource is resolved against the held activity's resources.
        setStatusBarTintColor(mActivity.getResources().getColor(resId));
    }

    /**
     * White status bar icons, for a dark status bar.
     */
    public void setStatusFontWhite(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-bar flag and keeps the other visibility flags. It acts on the
        // activity passed in, not the one held.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static class SystemBarConfig {
        /**
         * The status bar's height in pixels.
         */
        public int getStatusBarHeight() {
            // The height comes from UIUtils.
            return UIUtils.getStatusBarHeight();
        }
    }
}
