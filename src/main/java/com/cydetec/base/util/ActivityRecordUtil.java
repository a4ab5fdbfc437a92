package com.cydetec.base.util;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Page render statistics. The maker's statistics service is not here, so each record is written to
 * the local log only.
 */
public class ActivityRecordUtil {

    private static final String TAG = "ActivityRecord";

    private ActivityRecordUtil() {
    }

    /**
     * The activity has drawn its content.
     */
    public static void reRenderComplete(Activity activity) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, activity.getClass().getSimpleName() + " render complete at " + SystemClock.uptimeMillis());
    }

    /**
     * The fragment has drawn its content; its onCreate ran from createStart to createEnd (uptime).
     */
    public static void reRenderComplete(Fragment fragment, long createStart, long createEnd) {
        if (fragment == null) {
            return;
        }
        Log.i(TAG, fragment.getClass().getSimpleName() + " render complete, create " + (createEnd - createStart)
                + " ms, total " + (SystemClock.uptimeMillis() - createStart) + " ms");
    }
}
