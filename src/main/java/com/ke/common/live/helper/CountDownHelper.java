/*
 * Runs one countdown on CountDownTimer and reports the time left. Each tick recomputes the time
 * left from SystemClock.elapsedRealtime against a fixed deadline rather than from the timer's own
 * value. setupTask starts the countdown, and cancleTask stops it and clears the timer.
 */
package com.ke.common.live.helper;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * @Description 倒计时工具
 */
public class CountDownHelper {
    private CountDownTimer countDownTimer = null;
    long                   totalTime      = 0;
    OnCountDownListener    listener;

    public CountDownHelper(long totalTime, OnCountDownListener listenr) {
        this.listener = listenr;
        this.totalTime = totalTime;
    }

    /**
     * Each call builds a new timer and overwrites the field, so an earlier timer keeps running
     * unless cancleTask is called first.
     */
    public void setupTask(long countInterval) {
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not shift
        // the deadline.
        final long futureTime = SystemClock.elapsedRealtime() + totalTime;
        countDownTimer = new CountDownTimer(futureTime, countInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with totalTime 60000 started at elapsed 1000, futureTime is 61000, and
                // a tick at elapsed 31000 reports 30000.
                long finishTime = futureTime - SystemClock.elapsedRealtime();
                // Once past the deadline, the tick stops the timer and reports the finish itself.
                if (finishTime < 0) {
                    this.cancel();
                    this.onFinish();
                } else {
                    if (listener != null) {
                        listener.onTick(finishTime);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Repeated calls do nothing after the first because the field is cleared.
     */
    public void cancleTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
