/*
 * Shows short toasts whose view is inflated from live_ui_toast, with the message placed in its
 * text view. A null context throws, and an empty message shows nothing. On API 25 the custom view
 * is applied through FixedToastCompat instead of directly on the toast. The gravity variant shows
 * its toast only when the top task's activity name contains the app's package name.
 */
package com.ke.live.utils.toast;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.live.R;
import com.cydetec.common.kepage.util.toast.FixedToastCompat;

import java.util.List;

public class ToastWrapperUtil {

    public static void toast(Context context, String msg) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (toast == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.live_ui_toast, null);
        TextView toastView = (TextView) view.findViewById(R.id.tv_live_toast);
        toastView.setText(msg);
        // Only exactly N_MR1 (API 25) takes the wrapper path; every other version sets the view on
        // the toast directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            FixedToastCompat.makeText(context, toast).setView(view);
        } else {
            toast.setView(view);
        }
        // This variant shows without the foreground check that toastWithGravity applies.
        toast.show();
    }

    public static void toastInCenter(Context context, String msg) {
        toastWithGravity(context, msg, Gravity.CENTER);
    }

    public static void toastWithGravity(Context context, String msg, int gravity) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (toast == null) {
            return;
        }
        // Zero x and y offsets place the toast exactly at the requested gravity.
        toast.setGravity(gravity, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.live_ui_toast, null);
        TextView toastView = (TextView) view.findViewById(R.id.tv_live_toast);
        toastView.setText(msg);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            FixedToastCompat.makeText(context, toast).setView(view);
        } else {
            toast.setView(view);
        }
        // The package name is used as the match string. For example, a top activity printed as
        // "ComponentInfo{com.example/com.example.MainActivity}" contains "com.example", so the
        // toast shows.
        if (isActivityRunning(context.getPackageName(), context)) {
            toast.show();
        }
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // An unknown resId makes getString throw Resources.NotFoundException. The call then
        // delegates to the plain toast, so no foreground check applies.
        String msg = context.getResources().getString(resId);
        toast(context, msg);
    }

    /**
     * Matches by substring, so any name that is contained in the top activity's component string
     * returns true.
     */
    public static boolean isActivityRunning(String activityName, Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = null;
        String tmpName = null;
        // getRunningTasks(1) returns at most the top task; the list may be null or empty,
        // so both are checked before get(0).
        task = activityManager.getRunningTasks(1);
        if (task != null && !task.isEmpty()) {
            // topActivity is a ComponentName, and its toString includes both the package and the
            // class name, which is what the substring test runs against.
            tmpName = task.get(0).topActivity.toString();
        }
        if (tmpName != null) {
            return tmpName.contains(activityName);
        }
        // This is reached when no task info is available, and it is treated as not running.
        return false;
    }
}
