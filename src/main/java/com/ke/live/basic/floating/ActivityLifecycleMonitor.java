/*
 * Keeps a static list of the app's live activities, in the order each was first seen, and passes
 * every Application lifecycle event on to a static list of registered listeners. The create,
 * start, stop and destroy handlers first update the list under the class lock. They then copy the
 * listeners and call each one outside the lock. Resume, pause and save-state events are passed on
 * without touching the list. getTopActivityRecord reads the last entry, which is the latest added
 * activity that has not yet been destroyed.
 */
package com.ke.live.basic.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of the app's activities (the newest on top, each with whether it is started) and
 * passes every lifecycle event on to the registered callbacks after the record is updated.
 * LiveInitializer registers it with the Application.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * A record is added on create, or on start if create was not seen, and removed on destroy. The
     * list is guarded by the class lock.
     */
    private static final List<ActivityRecorder> sRecords = new ArrayList<>();
    /**
     * Listeners are kept in registration order with no duplicates, and are only iterated through
     * the copy that callbacks() returns.
     */
    private static final List<Application.ActivityLifecycleCallbacks> sCallbacks = new ArrayList<>();

    public static synchronized void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        // A null or already registered listener is ignored, so each listener gets an event once.
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static synchronized void unRegisterActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        sCallbacks.remove(callback);
    }

    /**
     * The record of the newest activity that is not destroyed, or null when there is none.
     */
    public static synchronized ActivityRecorder getTopActivityRecord() {
        return sRecords.isEmpty() ? null : sRecords.get(sRecords.size() - 1);
    }

    /**
     * Matches by identity, not equals, in a linear scan. Callers already hold the class lock, and
     * synchronized is reentrant.
     */
    private static synchronized ActivityRecorder find(Activity activity) {
        for (ActivityRecorder record : sRecords) {
            if (record.activity == activity) {
                return record;
            }
        }
        return null;
    }

    private static synchronized List<Application.ActivityLifecycleCallbacks> callbacks() {
        // A snapshot, so dispatch runs without the lock, and a listener that registers or
        // unregisters during a callback causes no ConcurrentModificationException.
        return new ArrayList<>(sCallbacks);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityLifecycleMonitor.class) {
            // Stops a second record being made if the same instance reaches onCreate again.
            if (find(activity) == null) {
                sRecords.add(new ActivityRecorder(activity));
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityLifecycleMonitor.class) {
            ActivityRecorder record = find(activity);
            // Start arrived without a recorded create, for example when the monitor was registered
            // after the activity was created; adding the record here makes it the top.
            if (record == null) {
                record = new ActivityRecorder(activity);
                sRecords.add(record);
            }
            record.isForeground = true;
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityLifecycleMonitor.class) {
            ActivityRecorder record = find(activity);
            // An activity with no record is left untracked rather than added as stopped.
            if (record != null) {
                record.isForeground = false;
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityLifecycleMonitor.class) {
            ActivityRecorder record = find(activity);
            if (record != null) {
                sRecords.remove(record);
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityDestroyed(activity);
        }
    }

    /**
     * One activity of the app; isForeground is true between its onStart and onStop.
     */
    public static class ActivityRecorder {
        public final Activity activity;
        public boolean isForeground;

        ActivityRecorder(Activity activity) {
            this.activity = activity;
        }
    }
}
