/*
 * Static helpers that resolve resources through an application-wide context, fetched once from
 * LiveInitializer and then cached. The drawable, string, color, resources and screen-size helpers
 * all go through getContext. The status bar height is read by reflection from a platform dimension
 * once and kept for later calls.
 */
package com.cydetec.guideroom.basiclib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ke.live.basic.neteork.LiveInitializer;

public class UIUtils {

    /**
     * Cached once positive; 0 means it has not been measured yet.
     */
    private static int sStatusBarHeight;
    private static Context sContext;

    public static Context getContext() {
        if (sContext == null) {
            sContext = LiveInitializer.getInstance().getGlobalContext();
        }
        return sContext;
    }

    /**
     * 获取手机状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight > 0) {
            return sStatusBarHeight;
        }
        try {
            // Reads the framework's internal resource id for the status bar height by reflection,
            // and any failure falls through to the catch below.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            int height = (Integer) clazz.getField("status_bar_height").get(null);
            sStatusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to 20dp converted with the global context's density, e.g. 20 × 2.75 + 0.5
            // gives 55px. The passed context is ignored by that overload.
            sStatusBarHeight = DensityUtil.dip2px(context, 20);
        }
        return sStatusBarHeight;
    }

    public static Drawable getDrawable(int drawableId) {
        // sContext is set only by getContext(), so these helpers read it through getContext().
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the format specifiers in the string resource.
        return getContext().getResources().getString(resId, formatArgs);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    /**
     * @param colorId ARGB颜色值
     */
    public static Drawable setTintColor(int colorId, Drawable drawable) {
        // Takes a fresh copy from the constant state when one exists and mutates it, so the tint
        // does not change other drawables that share that state.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable result = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        // Bounds come from the source drawable's intrinsic size, which Android reports as -1 for
        // drawables that have none.
        result.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(result, colorId);
        return result;
    }

}
