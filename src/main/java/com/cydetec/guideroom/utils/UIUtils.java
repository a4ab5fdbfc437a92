/*
 * Gives static access to resources and screen metrics through a global context taken lazily from
 * LiveInitializer. It also caches the status bar height after it is first found. Every getter
 * except getStatusBarHeight gets its context from getContext.
 */
package com.cydetec.guideroom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.ke.live.basic.neteork.LiveInitializer;
import com.cydetec.guideroom.basiclib.util.DensityUtil;

public class UIUtils {
    /**
     * Set only by getContext(); the other getters read it through getContext().
     */
    private static Context sContext;
    /**
     * 0 means not yet computed. Because the check is > 0, a height that comes out as 0 is computed
     * again on each call.
     */
    private static int sStatusBarHeight;

    public static Context getContext() {
        // If the global context is still null, it stays unset and is asked for again on the next
        // call.
        if (sContext == null) {
            sContext = LiveInitializer.getInstance().getGlobalContext();
        }
        return sContext;
    }

    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight > 0) {
            return sStatusBarHeight;
        }
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height id by reflection. Any exception
            // falls back to 20 dp, converted to pixels by DensityUtil.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            int resourceId = (Integer) c.getField("status_bar_height").get(null);
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = DensityUtil.dip2px(context, 20.0F);
        }
        // The first value, fallback included, is cached. Later calls return it even when they pass
        // a different context.
        sStatusBarHeight = statusBarHeight;
        return sStatusBarHeight;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        // Obtains the context through getContext().
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getString(int resource, Object... args) {
        return getContext().getResources().getString(resource, args);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resource) {
        // Uses the theme-less Resources.getColor(int) on the global context.
        return getContext().getResources().getColor(resource);
    }
}
