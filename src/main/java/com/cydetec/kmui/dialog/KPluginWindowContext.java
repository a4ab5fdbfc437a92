/*
 * Theme wrapper over the context from KPluginUtils. When built from an Activity, it answers window
 * service requests with that activity's window manager, and every other request comes from the
 * wrapped context.
 */
package com.cydetec.kmui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.cydetec.kmui.utils.KPluginUtils;

public class KPluginWindowContext extends ContextThemeWrapper {
    private WindowManager mActivityManager;
    private Activity mActivity;

    public KPluginWindowContext(Context base) {
        super(KPluginUtils.getContext(base), android.R.style.Theme);

        // For a non-Activity base both fields stay null, so getActivity returns null and window
        // requests fall through to the wrapped context.
        if (base instanceof Activity) {
            mActivity =((Activity)base);
            mActivityManager = mActivity.getWindowManager();
        }
    }

    // hands out the activity's window manager so windows attach to the activity
    @Override
    public Object getSystemService(String name) {
        if (Context.WINDOW_SERVICE.equals(name) && mActivityManager != null) {
            return mActivityManager;
        }
        return super.getSystemService(name);
    }

    public Activity getActivity() {
        return mActivity;
    }
}
