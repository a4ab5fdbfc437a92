/*
 * Static resource lookups that each go through the given context, so a null context throws and an
 * unknown id throws Resources.NotFoundException.
 */
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through a context.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The size comes back in pixels, converted from the resource's unit and not rounded.
     */
    public static float getDimens(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }
}
