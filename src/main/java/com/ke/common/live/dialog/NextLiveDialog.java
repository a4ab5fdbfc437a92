/*
 * Shows a centered dialog at 80% of the screen width, announcing the next live broadcast from a
 * NextLiveInfo. It may also offer a reminder subscription. bindView compares the announced start
 * time with the current time, both in seconds. From that gap it decides whether the notify button
 * appears, whether a countdown runs and whether the button accepts taps. A CountDownHelper ticks
 * every second and hides the button when five minutes remain. The caller reports the subscription
 * outcome through updateSubscribe, which always dismisses. onDismiss cancels any running
 * countdown.
 */
package com.ke.common.live.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.NextLiveInfo;
import com.ke.common.live.helper.CountDownHelper;
import com.ke.common.live.utils.CheckUtils;
import com.ke.common.live.utils.TimeUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NextLiveDialog extends BaseDialog {
    private TextView tvCountTime;
    private LinearLayout btnNotify;
    private TextView tvBtnDesc;
    private NextLiveInfo nextLevel;
    /**
     * Both thresholds are in seconds: 300 for five minutes and 86400 for one day.
     */
    private static final long fiveMinuteTime = 60 * 5L;
    private static final long oneDayTime = 24 * 60 * 60L;
    private CountDownHelper helper = null;
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_next_live_layout;
    }

    @Override
    protected void bindView(View view) {
        tvBtnDesc = findViewById(R.id.tv_btn_desc);
        tvCountTime = findViewById(R.id.tv_count_time);
        btnNotify = findViewById(R.id.btn_notify);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });
        // Without info, only the exit button is wired and the rest of the layout keeps its
        // defaults.
        if (nextLevel == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(nextLevel.broadcastTitle);
        ((TextView) findViewById(R.id.tv_content)).setText(nextLevel.broadcastNotice);
        ((TextView) findViewById(R.id.tv_start_time_desc)).setText(nextLevel.startTimeDesc);
        long gapTime = nextLevel.announceStartTime -  nextLevel.currentTime;
        // A gap of 300 s or less hides the button and returns early, so no countdown starts and no
        // subscribe listener is set.
        if(gapTime <= fiveMinuteTime){
            btnNotify.setVisibility(View.INVISIBLE);
            return;
        }
        btnNotify.setVisibility(View.VISIBLE);
        // The countdown is shown only for gaps under a day; for example, a gap of 90000 s leaves
        // the button visible but hides the timer text.
        if(gapTime > fiveMinuteTime && gapTime < oneDayTime){
            String desc = TimeUtil.formatTimeHHmmss(gapTime);
            tvCountTime.setVisibility(View.VISIBLE);
            tvCountTime.setText(desc);
            startTimerTask(gapTime);
        }else {
            tvCountTime.setVisibility(View.GONE);
        }
        // When subscription is neither done nor allowed, the button stays visible but has no click
        // listener.
        if(nextLevel.isSubscribe == 1){
            tvBtnDesc.setText("已预约");
            tvBtnDesc.setEnabled(false);
        }else if(nextLevel.canSubscribe == 1){
            tvBtnDesc.setEnabled(true);
            btnNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    CheckUtils.checkQuickClick(v);
                    // The button is disabled right after a tap, so repeated taps cannot trigger
                    // repeated orders while the request is pending.
                    v.setEnabled(false);
                    tvBtnDesc.setText("正在预约");
                    if(onClickListener != null){
                        onClickListener.onOrderClick(v);
                    }
                }
            });
        }
    }

    private void startTimerTask(long timer) {
        // The countdown only covers the time until five minutes before the start. For a gap of
        // 3600 s it runs (3600 − 300) × 1000 = 3,300,000 ms.
        helper = new CountDownHelper((timer - fiveMinuteTime) * 1000, new CountDownHelper.OnCountDownListener() {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Adding the 300 s back makes the displayed text show the full time to the start.
                // At the first tick it shows about 3600 s, and it ends at 300 s.
                String desc = TimeUtil.formatTimeHHmmss(millisUntilFinished / 1000 + fiveMinuteTime);
                tvCountTime.setText(desc);
            }

            @Override
            public void onFinish() {
                btnNotify.setVisibility(View.INVISIBLE);
            }
        });
        //单位毫秒
        helper.setupTask(1000L);
    }

    public void setOnClickListener(final OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Needs bindView to have run, because tvBtnDesc is used directly. The countdown is stopped
     * only on success, and the dialog is dismissed in both cases.
     */
    public void updateSubscribe(final boolean isSuccess){
        tvBtnDesc.setEnabled(!isSuccess);
        tvBtnDesc.setText(isSuccess ? "预约成功" : "预约提醒");
        if(isSuccess){
            if(helper != null){
                helper.cancleTask();
            }
            tvCountTime.setVisibility(View.GONE);
        }
        dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling the helper and clearing the field stops ticks after the dialog closes, so
        // they no longer touch its views.
        if(helper != null){
            helper.cancleTask();
            helper = null;
        }
    }

    public static class Builder {
        private NextLiveInfo nextLevel;

        public Builder setParam(NextLiveInfo nextLevel) {
            this.nextLevel = nextLevel;
            return this;
        }

        public NextLiveDialog build() {
            NextLiveDialog dialog = new NextLiveDialog();
            dialog.handler = new SimpleHandler() {
                @Override
                protected int getWidth() {
                    return (int) (UIUtils.getScreenWidth() * 0.8F);
                }

                @Override
                protected int getGravity() {
                    return Gravity.CENTER;
                }
            };
            dialog.nextLevel = nextLevel;
            return dialog;
        }
    }

    public interface OnClickListener{
        void onOrderClick(View view);
    }
}
