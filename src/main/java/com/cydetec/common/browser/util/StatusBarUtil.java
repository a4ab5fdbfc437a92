/*
 * Supplies status bar and title bar heights in dp for layout code. The title bar height is
 * whatever was last set, or 49 while unset. The status bar height is read from the system
 * dimension resource, converted from pixels to dp, and kept in a static field for later calls.
 */
package com.cydetec.common.browser.util;

import android.content.res.Resources;

import java.lang.reflect.Field;

public class StatusBarUtil {

    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";
    public static final String TITLE_BAR_HEIGHT = "titleBarHeight";

    private static int mTitlebarHeight = 0;
    private static int mStatusbarHeight = 0;

    public StatusBarUtil() {
    }

    public static void setTitleBarHeight(int height) {
        mTitlebarHeight = height;
    }

    public static int getTitleBarHeight() {
        // Zero means "not set", so setting 0 brings back the 49 default.
        return mTitlebarHeight == 0 ? 49 : mTitlebarHeight;
    }

    public static int getStatusBarHeight() {
        // The first call fills the cache; once the computed value is non-zero, later calls skip
        // the resource lookup.
        return mStatusbarHeight ==0 ? (mStatusbarHeight = getStatusBarHeight(Resources.getSystem())) : mStatusbarHeight;
    }

    private static int getStatusBarHeight(Resources resources) {
        // 30 dp is returned when no status bar dimension can be found.
        int heightInDp = 30;
        int resourceId = getInternalDimensionSize(resources, "status_bar_height");
        if (resourceId != 0) {
            // resourceId holds the pixel size returned by getInternalDimensionSize; e.g. 72 px at
            // density 3.0 gives 72 / 3 + 0.5 = 24.5, truncated to 24 dp.
            heightInDp = px2dip(resourceId);
        }

        return heightInDp;
    }

    public static int dip2px(float dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 24 dp at density 2.75
        // gives 66.5, then 66 px.
        return (int)(dip * density + 0.5F);
    }

    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)(px / density + 0.5F);
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // The public framework id is tried first; getIdentifier returns 0 when the name is not
        // found.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId>0){
            result = res.getDimensionPixelSize(resourceId);
        }else{
            Class<?> clazz = null;
            try {
                // The fallback reads the id from the framework's internal R class by reflection;
                // any failure is printed and leaves result at 0, so the caller uses its own
                // default.
                clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                try {
                    resourceId = Integer.parseInt(field.get(object).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    resourceId = 0;
                }
                if (resourceId>0){
                    result = res.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
