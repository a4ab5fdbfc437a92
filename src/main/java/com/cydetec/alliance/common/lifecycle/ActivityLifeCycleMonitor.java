package com.cydetec.alliance.common.lifecycle;

import android.app.Activity;

import com.cydetec.alliance.common.base.MyLifecycleCallback;

/**
 * The activity in front, as the app's lifecycle callback (registered by the Application) last saw
 * it created or resumed.
 */
public class ActivityLifeCycleMonitor {

    public static Activity getTopActivity() {
        return MyLifecycleCallback.getInstance().getTopActivity();
    }
}
