/*
 * Shows a remaining time as zero-padded hours, minutes and seconds in three TextViews, driven by a
 * CountDownTimer that ticks every second. start replaces any running timer, so only one timer
 * writes to the views. On finish the display reads 00:00:00 and then the end listener, if any, is
 * called. cancel stops the ticks without calling the listener.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;

public class CountDownView extends LinearLayout {

    public interface OnCountdownEndListener {
        void onEnd();
    }

    private Context mContext;
    private CountDownTimer mCountDownTimer;
    private TextView tvHour, tvMin, tvSec;
    private OnCountdownEndListener mOnCountDownEndListener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void start(long millisInFuture) {
        // Zero or negative durations are ignored and leave any running timer going.
        if (millisInFuture <= 0) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateRemainTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateRemainTime(0);
                if (mOnCountDownEndListener != null) {
                    mOnCountDownEndListener.onEnd();
                }
            }
        };
        mCountDownTimer.start();
    }

    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void initView() {
        inflate(mContext, R.layout.house_count_down_view, this);
        tvHour = (TextView) findViewById(R.id.hour_value);
        tvMin = (TextView) findViewById(R.id.min_value);
        tvSec = (TextView) findViewById(R.id.sec_value);
    }

    private void updateRemainTime(long millisUntilFinished) {
        int hour, min, sec;
        // Example: 3,725,000 ms gives hour 1, min 125,000 / 60,000 = 2 and sec 5,000 / 1000 = 5,
        // shown as 01:02:05; hours are not wrapped at 24.
        hour = (int) (millisUntilFinished / (1000 * 60 * 60));
        min = (int) ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60));
        sec = (int) ((millisUntilFinished % (1000 * 60)) / 1000);

        // Values under 10 get a leading zero; hours of 100 or more are shown in full.
        tvHour.setText(hour >= 10 ? String.valueOf(hour) : "0" + hour);
        tvMin.setText(min >= 10 ? String.valueOf(min) : "0" + min);
        tvSec.setText(sec >= 10 ? String.valueOf(sec) : "0" + sec);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountDownEndListener = listener;
    }
}
