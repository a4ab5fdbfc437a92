/*
 * Detects when the app moves between foreground and background by counting activities that have
 * started but not yet stopped. When the count goes from zero to one, it shows the shared floating
 * view if that view is attached but hidden, and asks the sensor monitor to re-register the step
 * counter. When the count drops back to zero, it hides an attached, visible floating view. Only
 * the started and stopped callbacks do any work.
 */
package com.cydetec.link.platform.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.cydetec.link.platform.floating.manager.FloatingViewManager;
import com.cydetec.link.platform.sensor.SensorMonitorManager;

public class FrontBackLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = FrontBackLifeCycleCallback.class.getSimpleName();

    private static FrontBackLifeCycleCallback sInstance;
    /**
     * Taken from the FloatingViewManager singleton in the constructor, so every instance of this
     * callback drives the same floating view.
     */
    private FloatingViewManager mFloatingViewManager;
    // Activity启动个数
    private int started = 0;

    public FrontBackLifeCycleCallback() {
        mFloatingViewManager = FloatingViewManager.getInstance();
    }

    public static FrontBackLifeCycleCallback getInstance() {
        if (sInstance == null) {
            synchronized (FrontBackLifeCycleCallback.class) {
                if (sInstance == null)
                    sInstance = new FrontBackLifeCycleCallback();
            }
        }
        return sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // Only the step from zero to one counts as entering the foreground. When switching
        // activities, Android starts the next one before stopping the previous one, so the count
        // stays above zero and nothing is shown again.
        if (started == 1) {// 说明当前应用中存在Activity启动
            Log.d(TAG, "we are at foreground");
            // 说明应用处于前台
            if (mFloatingViewManager != null && mFloatingViewManager.isViewAttached() && !mFloatingViewManager.isShown()) {
                mFloatingViewManager.showFloatingView();
            }
            SensorMonitorManager.getInstance().reRegisterStepCounter();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // Reaching zero means every started activity has stopped.
        if (started == 0) {// 说明当前应用中无Activity启动
            Log.d(TAG, "we are at background");
            if (mFloatingViewManager != null && mFloatingViewManager.isViewAttached() && mFloatingViewManager.isShown()) {
                mFloatingViewManager.hideFloatingView();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
