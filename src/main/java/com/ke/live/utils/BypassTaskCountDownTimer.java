package com.ke.live.utils;

import android.os.CountDownTimer;

/**
 * A countdown of the room (to the current or the next live); cancel stops it.
 */
public abstract class BypassTaskCountDownTimer extends CountDownTimer {

    public BypassTaskCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
