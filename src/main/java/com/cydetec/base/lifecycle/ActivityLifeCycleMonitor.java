/*
 * Tracks live activities in a list ordered by creation or last resume, newest last, and marks
 * which ones sit between onResume and onPause. init registers lifecycle callbacks once per
 * application. Created activities are appended, a resumed one moves to the end, a paused one loses
 * its foreground mark and a destroyed one is removed. Every list access holds the class lock, the
 * same monitor the static synchronized methods use.
 */
package com.cydetec.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities and which of them is in the foreground. The application
 * starts it with {@link #init(Application)}.
 */
public class ActivityLifeCycleMonitor {

    /**
     * One live activity; isForeground is true between its onResume and onPause.
     */
    public static class ActivityRecord {
        /**
         * Held weakly, so a record alone does not keep its activity from being garbage collected.
         */
        public final WeakReference<Activity> activity;
        public boolean isForeground;

        ActivityRecord(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /**
     * Index 0 is the oldest entry and the last is the most recently created or resumed.
     */
    private static final List<ActivityRecord> sRecords = new ArrayList<>();
    /** The application whose activities are followed; a new one (a new process) starts a new stack. */
    private static Application sApplication;

    private ActivityLifeCycleMonitor() {
    }

    public static synchronized void init(Application application) {
        // A null application or a repeat call with the same one does nothing, so callbacks are not
        // registered twice.
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        sRecords.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityLifeCycleMonitor.class) {
                    sRecords.add(new ActivityRecord(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ActivityLifeCycleMonitor.class) {
                    // Resuming moves the record to the end. With [A, B], A resuming gives [B, A],
                    // so A is then the top. A resumed activity with no record gets a new one.
                    ActivityRecord record = find(activity);
                    if (record == null) {
                        record = new ActivityRecord(activity);
                    } else {
                        sRecords.remove(record);
                    }
                    record.isForeground = true;
                    sRecords.add(record);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (ActivityLifeCycleMonitor.class) {
                    ActivityRecord record = find(activity);
                    if (record != null) {
                        record.isForeground = false;
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityLifeCycleMonitor.class) {
                    // When the activity is not tracked, find gives null, and removing null from
                    // the list changes nothing.
                    sRecords.remove(find(activity));
                }
            }
        });
    }

    private static ActivityRecord find(Activity activity) {
        // Searches from the newest end and compares by identity; a cleared reference never
        // matches.
        for (int i = sRecords.size() - 1; i >= 0; i--) {
            ActivityRecord record = sRecords.get(i);
            if (record.activity.get() == activity) {
                return record;
            }
        }
        return null;
    }

    /**
     * The most recently created or resumed live activity; null when none.
     */
    public static synchronized ActivityRecord getTopActivityRecord() {
        for (int i = sRecords.size() - 1; i >= 0; i--) {
            ActivityRecord record = sRecords.get(i);
            // Entries whose activity was collected are skipped here, not removed.
            if (record.activity.get() != null) {
                return record;
            }
        }
        return null;
    }

    public static Activity getTopActivity() {
        ActivityRecord record = getTopActivityRecord();
        // Null when there is no record, or when its activity was collected after the record was
        // found.
        return record == null ? null : record.activity.get();
    }
}
