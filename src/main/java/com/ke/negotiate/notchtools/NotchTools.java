package com.ke.negotiate.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.ke.negotiate.notchtools.core.NotchProperty;
import com.ke.negotiate.notchtools.core.OnNotchCallBack;

/**
 * Full-screen layout on screens with a notch: the content is laid out behind the status bar (into
 * the notch's short edge) and the callback learns the notch's height, by which the content that
 * must stay visible moves down.
 */
public class NotchTools {
    private static final NotchTools sFullScreenTools = new NotchTools();

    private NotchTools() {
    }

    public static NotchTools getFullScreenTools() {
        return sFullScreenTools;
    }

    /**
     * Keeps the status bar (full screen below it) and reports the notch once the window is
     * attached; a screen without a notch reports height 0.
     */
    public void fullScreenUseStatusForActivityOnCreate(final Activity activity, final OnNotchCallBack callBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                NotchProperty property = new NotchProperty();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        property.setNotch(true);
                        property.setNotchHeight(cutout.getSafeInsetTop());
                        property.setMarginTop(cutout.getSafeInsetTop());
                    }
                }
                if (callBack != null) {
                    callBack.onNotchPropertyCallback(property);
                }
            }
        });
    }
}
