/*
 * Converts between dp and pixels using the global context's display density, and reports raw
 * system or activity-window screen sizes. It also detects a display notch on one manufacturer's
 * devices through a vendor class loaded by reflection. getScreenHeightExt combines these: it
 * starts from the window height and adds the notch height only when both the manufacturer check
 * and the reflective notch query report a notch. The reflective helpers catch their failures and
 * return defaults, so devices without the vendor class get no adjustment.
 */
package com.cydetec.guideroom.basiclib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;

public class DensityUtil {
    private static final String TAG="DensityUtil";
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @Deprecated
    public static int dip2px(Context context, float dpValue) {
        return dip2px(dpValue);
    }
    public static int dip2px(float dpValue) {
        Context context = UIUtils.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds to the nearest value for positive input. For
        // example, 10dp at density 2.75 is 27.5 + 0.5, truncated to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    @Deprecated
    public static int px2dip(Context context, float pxValue) {
        return px2dip(pxValue);
    }
    public static int px2dip(float pxValue) {
        Context context = UIUtils.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 28px at density 2.75 is about 10.18 + 0.5, truncated
        // to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    ///> 获取屏幕的原始(宽/高), 包含状态栏/虚拟按键/耳朵的高度 //////////////////////////////////////////////
    public static int getScreenWidth() {
        // Needs no context because it reads the system Resources instance instead of the app's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    ///> 获取屏幕除去状态栏/虚拟按键/耳朵之外的(宽/高) /////////////////////////////////////////////////////
    @Deprecated
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics from the activity's default display, so the activity must be non-null.
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Deprecated
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    // 只针对华为刘海屏
    public static int getScreenHeightExt(Activity activity) {
        int height = getScreenHeight(activity);
        if (isHuawei() && hasNotchAtHuawei(activity)) {
            // Index 1 of the notch size array is added as the height. When the reflective call
            // fails the array is {0, 0}, so nothing is added.
            height += getHuaweiNotchSize(activity)[1];
        }
        return height;
    }

    ///> 华为刘海屏 /////////////////////////////////////////////////////////////////////////////////////
    public static boolean isHuawei() {
        return ("huawei").toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
    }

    public static int[] getHuaweiNotchSize(Context context) {
        // Default result returned whenever the class lookup, method lookup or invocation fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the invoke target, which a static method ignores. Any
            // failure here falls into the catch blocks below.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG,"getNotchSize Exception");
        } finally {
            // Because the return sits in finally, the method returns ret in every case, keeping
            // the {0, 0} default if any step threw.
            return ret;
        }
    }

    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Unboxes the returned Boolean. A null or non-Boolean result throws inside the try, so
            // ret stays false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG,"hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }
}
