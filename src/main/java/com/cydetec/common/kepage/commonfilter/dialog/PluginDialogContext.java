/*
 * Theme wrapper for showing dialogs from a context that is not the Activity. It uses the given
 * context, or the Activity's base context when that is null, with android.R.style.Theme, and
 * answers WINDOW_SERVICE with the Activity's WindowManager so dialog windows attach to that
 * Activity; other services come from the wrapped context.
 */
package com.cydetec.common.kepage.commonfilter.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

/**
 * 独立dialog上下文
 */
public class PluginDialogContext extends ContextThemeWrapper {

    private WindowManager mActivityManager;

    public PluginDialogContext(Activity activity, Context context) {
        super(context == null ? activity.getBaseContext() : context, android.R.style.Theme);
        if (activity != null) {
            mActivityManager = activity.getWindowManager();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.WINDOW_SERVICE.equals(name)) {
            if (mActivityManager != null) {
                return mActivityManager;
            }
        }
        return super.getSystemService(name);
    }
}
