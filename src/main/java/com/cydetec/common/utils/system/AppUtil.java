package com.cydetec.common.utils.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Facts about the installed app and its process.
 */
public class AppUtil {

    private AppUtil() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The versionName of the installed app; "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode of the installed app as text; "" when unknown.
     */
    @SuppressWarnings("deprecation")
    public static String getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * The app's user agent: the channel prefix (e.g. "LINK/") with the version, then the device and
     * system, e.g. "LINK/2.5.0 (Pixel 4; Android 11)".
     */
    public static String getUserAgent(Context context, String channelPrefix) {
        return (channelPrefix == null ? "" : channelPrefix) + getVersionName(context)
                + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The name of the process this code runs in; "" when it cannot be found.
     */
    public static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
