package com.ke.negotiate.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * The running time of the open room, ticked every second as "mm:ss" (or "h:mm:ss") to its
 * listener on the main thread.
 */
public class LiveTimer {
    private static final long INTERVAL = 1000;
    private static final LiveTimer sInstance = new LiveTimer();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TickListener mListener;
    private long mSeconds;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            if (mListener != null) {
                mListener.onTick(format(mSeconds));
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    private LiveTimer() {
    }

    public static LiveTimer getInstance() {
        return sInstance;
    }

    public void init(TickListener listener) {
        stopTimer();
        mListener = listener;
    }

    /**
     * Starts from zero; a running timer is left as it is.
     */
    public void startTimer() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mSeconds = 0;
        mHandler.postDelayed(mTick, INTERVAL);
    }

    public void stopTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public interface TickListener {
        void onTick(String time);
    }
}
