package com.cydetec.alliance.common.lifecycle;

import android.app.Activity;

/**
 * The activity in front, as the app's activity monitor (started by the Application) tracks it.
 */
public class ActivityLifeCycleMonitor {

    public static Activity getTopActivity() {
        return com.cydetec.base.lifecycle.ActivityLifeCycleMonitor.getTopActivity();
    }
}
