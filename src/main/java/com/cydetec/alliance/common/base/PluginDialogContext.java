/*
 * Wraps a base context in the platform Theme but answers the "window" service with the activity's
 * WindowManager, so a dialog built on it attaches to that activity's window while every other
 * service comes from the wrapped context.
 */
package com.cydetec.alliance.common.base;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public class PluginDialogContext extends ContextThemeWrapper {
    private Activity mActivity;
    private WindowManager mActivityManager;

    public PluginDialogContext(Activity context, Context basicContext) {
        // With a null basicContext the activity's base context is used, so context must then be
        // non-null.
        super(basicContext != null ? basicContext : context.getBaseContext(), android.R.style.Theme);
        if (context != null) {
            mActivity = context;
            mActivityManager = mActivity.getWindowManager();
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Object getSystemService(String name) {
        if ("window".equals(name) && mActivityManager != null) {
            return mActivityManager;
        }
        // 非window的system service 还是使用原始的context
        return super.getSystemService(name);
    }
}
