/*
 * Process-wide activity lifecycle listener that tracks the most recently created or resumed
 * activity and forwards create and destroy events to a lazily built keyboard handler. It also
 * gives each activity its own GPSPresenter. A fresh presenter is built on every resume, so its
 * one-shot flag and one-minute throttle start over, and a logged-in user's resume may start a new
 * location request. The presenter it replaces is destroyed, and the map entry is removed and
 * destroyed when the activity is destroyed.
 */
package com.cydetec.alliance.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cydetec.alliance.common.util.KeyBoardHandler;

import java.util.HashMap;
import java.util.Map;

public class MyLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * The holder class is initialised only when getInstance first reads it, which creates the
     * single instance lazily under the JVM's class-init locking.
     */
    private static class SingletonHolder {
        private static MyLifecycleCallback instance = new MyLifecycleCallback();
    }

    public static MyLifecycleCallback getInstance() {
        return SingletonHolder.instance;
    }

    private Activity mTopActivity;
    private KeyBoardHandler keyBoardHandler;

    private MyLifecycleCallback() {
    }

    /**
     * Keyed by activity; each resume replaces the entry and destroys the presenter it replaces.
     */
    private Map<Activity, GPSPresenter> gpsPresenters = new HashMap<>();

    /**
     * Separate from the map: a single shared presenter, bound to whatever activity first reaches
     * getGpsPresenter.
     */
    private GPSPresenter gpsPresenter;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.mTopActivity = activity;

        getKeyBoardHandler().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.mTopActivity = activity;

        GPSPresenter gpsPresenter = new GPSPresenter(activity);
        // put returns the presenter from this activity's previous resume, which must be destroyed
        // so its location client stops.
        GPSPresenter previous = gpsPresenters.put(activity, gpsPresenter);
        if (previous != null) {
            previous.onDestroy();
        }
        gpsPresenter.onLocation();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        getKeyBoardHandler().onDestroy(activity);

        GPSPresenter gpsPresenter = gpsPresenters.remove(activity);
        if (gpsPresenter != null) {
            gpsPresenter.onDestroy();
        }
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    KeyBoardHandler getKeyBoardHandler() {
        if (keyBoardHandler == null) {
            synchronized (MyLifecycleCallback.class) {
                if (keyBoardHandler == null) {
                    keyBoardHandler = new KeyBoardHandler();
                }
            }
        }

        return keyBoardHandler;
    }

    /**
     * Later calls return the same presenter and ignore their argument, so it stays tied to the
     * first activity passed.
     */
    GPSPresenter getGpsPresenter(Activity act) {
        if (gpsPresenter == null) {
            synchronized (MyLifecycleCallback.class) {
                if (gpsPresenter == null) {
                    gpsPresenter = new GPSPresenter(act);
                }
            }
        }

        return gpsPresenter;
    }
}
