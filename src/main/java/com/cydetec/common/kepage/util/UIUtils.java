/*
 * Android helpers that measure the screen and window and hide the soft keyboard. The status bar
 * height is computed once and kept in a static cache for all later calls. The other measurements
 * read fresh values from the context on each call.
 */
package com.cydetec.common.kepage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class UIUtils {

    /**
     * -1 marks a value not yet computed; any non-negative value is returned as is.
     */
    private static int sStatusBarHeight = -1;

    public static int getContentViewHeight(final Context context) {
        if (context == null) {
            return 0;
        }

        if (!(context instanceof Activity)) {
            return 0;
        }

        Activity activity = (Activity) context;


        try {
            Rect rect = new Rect();
            Window window = activity.getWindow();
            View contentView = window.findViewById(android.R.id.content);
            contentView.getDrawingRect(rect);
            int height = rect.height();
            // A zero height, like any exception while reading the content view, falls back to the
            // display height in pixels.
            if (height != 0) {
                return height;
            }
        } catch (Throwable e) {
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(final Context context) {
        if (sStatusBarHeight >= 0) {
            return sStatusBarHeight;
        }
        int height;
        try {
            // Reads the platform's internal status_bar_height dimension by reflection; if that
            // fails, 20 dip converted by DensityUtil.dip2px is used instead.
            Class<?> resClass = Class.forName("com.android.internal.R$dimen");
            Field field = resClass.getField("status_bar_height");
            int resId = (int) field.get(null);
            height = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            height = DensityUtil.dip2px(context, 20);
        }
        // The first result is cached, so later calls ignore their context argument.
        sStatusBarHeight = height;
        return sStatusBarHeight;
    }

    public static void hideInputWindow(Activity activity) {
        View win = activity.getCurrentFocus();
        if (win == null) return;
        IBinder binder = win.getWindowToken();
        if (binder == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. The earlier
        // checks return silently when there is no focused view, no window token or no input
        // service.
        imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
