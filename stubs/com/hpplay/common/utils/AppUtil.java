// Stand-in for the screen-casting SDK's app helper (com.hpplay.common.utils).
package com.hpplay.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /** The installed version code of this app, 0 when the package manager does not know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
