/*
 * One shared countdown ticker for the whole process. The singleton starts a single CountDownTimer
 * with a one-second interval in its constructor. Each registered listener is wrapped with its own
 * counter, which every tick lowers by one before onTick is called with it. onFinish is called when
 * the counter reaches zero or below. register and unregister are synchronized on the instance.
 */
package com.ke.common.live.helper;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class CountDownManager {

    private static CountDownManager instance;
    private List<CountDownWrapper>  listeners;
    private CountDownTimer          mCountDownTimer;

    private CountDownManager() {
        listeners = new ArrayList<>();
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the ticker keeps running for the
        // life of a typical process.
        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Iterating a copy lets callbacks register or unregister during the loop without a
                // ConcurrentModificationException.
                for (CountDownManager.CountDownWrapper listener : new ArrayList<>(CountDownManager.this.listeners)) {
                    // The counter drops by one per one-second tick. For example, a wrapper
                    // registered with 3 reports 2, 1, then 0 together with onFinish.
                    listener.millisInFuture--;
                    if (listener.listener != null) {
                        listener.listener.onTick(listener.millisInFuture);
                        if (listener.millisInFuture <= 0) {
                            listener.listener.onFinish();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }

    /**
     * Double-checked lazy creation, so the timer starts on the first getInstance call.
     */
    public static CountDownManager getInstance() {
        if (instance == null) {
            synchronized (CountDownManager.class) {
                if (instance == null) {
                    instance = new CountDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null listeners are ignored. The same listener registered twice gets two wrappers that tick
     * independently.
     */
    public synchronized void register(long millisInFuture, OnCountDownListenr listenr) {
        if (listenr == null) {
            return;
        }
        listeners.add(new CountDownWrapper(millisInFuture, listenr));
    }

    /**
     * Matches by identity and removes only the first wrapper for that listener.
     */
    public synchronized void unregister(CountDownManager.OnCountDownListenr listenr) {
        CountDownWrapper toRemove = null;
        for (CountDownWrapper wrapper : listeners) {
            if (wrapper.listener == listenr) {
                toRemove = wrapper;
                break;
            }
        }
        if (toRemove != null) {
            listeners.remove(toRemove);
        }
    }

    private static final class CountDownWrapper {
        private long               millisInFuture;
        private OnCountDownListenr listener;

        public CountDownWrapper(long millisInFuture, CountDownManager.OnCountDownListenr listener) {
            this.millisInFuture = millisInFuture;
            this.listener = listener;
        }
    }

    public interface OnCountDownListenr {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
