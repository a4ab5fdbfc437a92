/*
 * Keeps one application context, set by init, and derives dp-to-pixel conversions and screen size
 * from its display metrics. Every method except getDrawable needs init to have run first.
 */
package com.ke.live.basic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * @Description:  测量使用，sdk内部init
 **/
public class UIUtils {

    // 全局上下文
    private static Context sContext;


    public static void init(Context context) {
        // The application context is stored so that a static field never holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * dp转像素
     */
    public static int getPixel(float dp) {

        float density = sContext.getResources().getDisplayMetrics().density; // 密度

        // Adding 0.5 before truncating rounds to the nearest pixel; with density 2.75 and 10 dp,
        // 27.5 + 0.5 = 28.0 gives 28.
        return (int) ((density * dp) + 0.5f);
    }


    /**
     * 像素转dp
     */
    public static int getDp(float px) {
        float density = sContext.getResources().getDisplayMetrics().density; // 密度
        // With density 3 and 100 px, 33.33 + 0.5 = 33.83 truncates to 33.
        return (int) (px / density + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * This uses the given context, not sContext, so it works before init.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

}
