/*
 * Classifies each resume of its lifecycle owner as a fresh creation, a return from another screen
 * or a return from the app being in the background, and reports pauses and app backgrounding
 * through an AppearListener. onCreate stamps the create time and registers a second observer on
 * the process lifecycle, which stamps the foreground time on process start and reports
 * BACKGROUND_TYPE on process stop. onStart stamps the owner's start time. onResume reads these
 * three timestamps, picks one appear type, then resets them all to -1, so each resume sees only
 * what happened since the previous one. onDestroy unregisters the process observer.
 */
package com.cydetec.common.browser.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * 生命周期监听
 */
public class AppearLifecycleObserver implements LifecycleObserver {
    private AppearListener mAppearTypeListener;
    private long onCreateTime;
    private long onStartTime;
    private long onForegroundTime;

    private LifecycleObserver mLifecycleObserver;
    /**
     * An owner start and a process foreground stamped this close together count as one return from
     * background, e.g. foreground at 1000 and start at 1080 differ by 80, which is under 200.
     */
    private static final long MAX_START_FOREGROUND_TIME_INTERVAL_MS = 200;

    public AppearLifecycleObserver(AppearListener listener) {
        mAppearTypeListener = listener;
        resetTime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        onCreateTime = System.currentTimeMillis();
        //监听应用在前后台的改变
        mLifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForegrounded() {
                onForegroundTime = System.currentTimeMillis();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackgrounded() {
                mAppearTypeListener.disAppear(AppearListener.BACKGROUND_TYPE);
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleObserver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        onStartTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mAppearTypeListener != null) {
            // Checks run in priority order: a create since the last reset wins, then a
            // near-simultaneous process and owner start, then an owner start alone. With nothing
            // stamped, no appear is reported.
            if (onCreateTime > 0) {
                mAppearTypeListener.appear(AppearListener.APPEAR_TYPE_CREATE);
            } else if (onForegroundTime > 0 && Math.abs(onForegroundTime - onStartTime) < MAX_START_FOREGROUND_TIME_INTERVAL_MS) {
                mAppearTypeListener.appear(AppearListener.APPEAR_TYPE_BACKGROUND_BACK);
            } else if (onStartTime > 0) {
                mAppearTypeListener.appear(AppearListener.APPEAR_TYPE_ACTIVITY_BACK);
            }
        }
        resetTime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // A pause is reported only after onCreate has registered the process observer.
        if (mLifecycleObserver != null) {
            mAppearTypeListener.disAppear(AppearListener.PAUSE_TYPE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(mLifecycleObserver);
        }
    }

    public interface AppearListener {
        int APPEAR_TYPE_CREATE = 1;
        int APPEAR_TYPE_ACTIVITY_BACK = 2;
        int APPEAR_TYPE_BACKGROUND_BACK = 3;
        int PAUSE_TYPE = 4;
        int BACKGROUND_TYPE = 5;

        void appear(int type);

        void disAppear(int type);
    }

    /**
     * 重置时间
     */
    private void resetTime() {
        onCreateTime = -1;
        onStartTime = -1;
        onForegroundTime = -1;
    }

}
