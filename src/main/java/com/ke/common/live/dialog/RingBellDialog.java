/*
 * Shows a centered bell dialog whose layout depends on orientation, and that closes itself after
 * countDownNum seconds unless the bell is tapped. A tap does several things: it starts the bell
 * frame animation and the ring sound, shows the exit icon, and fades in a label 1700 ms later. It
 * also makes the dialog cancelable, notifies the listener, and replaces the countdown with a fixed
 * 6000 ms dismiss. All delayed work goes through one main-looper handler. onDestroy clears that
 * handler, stops any playing sound and fires onShareDialogCallback if the bell was tapped.
 */
package com.ke.common.live.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ke.common.live.R;
import com.ke.common.live.manager.XSoundService;
import com.ke.common.live.utils.CheckUtils;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.BaseDialog;
import com.ke.live.compose.utils.AnimUtil;

public class RingBellDialog extends BaseDialog {
    /**
     * Milliseconds from a bell tap to automatic dismissal.
     */
    private static final int autoDismissTime = 6000;
    private TextView tvRingBell;
    private ImageView ivExit, ivRingBell;
    private FrameLayout fltClickBellLabel;

    private boolean isLandscape;
    /**
     * Seconds before an untapped dialog dismisses itself; bindView multiplies by 1000, so 5
     * becomes a 5000 ms delay, and 0 posts the dismissal with no delay.
     */
    private int countDownNum;

    private OnEventListener onEventListener;

    /**
     * Set on the first bell tap; it blocks repeat taps and tells onDestroy whether to fire
     * onShareDialogCallback.
     */
    private boolean isClickBell;
    /**
     * Static so the static RingBellHandler can read it, which means one value is shared by every
     * instance; bindView resets it to false and a tap sets it to true.
     */
    private static boolean isCancelable;

    /**
     * Stream id from playSound; zero means onDestroy has no sound to stop.
     */
    private int ringSoundId;

    private final Handler ringHandler = new Handler(Looper.getMainLooper());

    /**
     * Fires when the pre-tap countdown ends; a tap removes it before posting dismissTask.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    protected int getLayoutRes() {
        // isLandscape must already have been copied in by Builder.build when the layout is
        // requested.
        return isLandscape ? R.layout.common_live_dialog_ring_bell_layout_h :
                R.layout.common_live_dialog_ring_bell_layout_v;
    }

    @Override
    protected void bindView(View view) {
        tvRingBell = (TextView) findViewById(R.id.tv_ring_bell);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        ivRingBell = (ImageView) findViewById(R.id.iv_ring_bell);
        fltClickBellLabel = (FrameLayout) findViewById(R.id.flt_click_bell_label);
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), R.font.din_condensed_bold);
        tvRingBell.setTypeface(typeface);
        // The dialog starts non-cancelable and only becomes cancelable after the bell is tapped.
        isCancelable = false;
        // Loads the sound ahead of time so playSound in the tap handler can use it.
        XSoundService.getInstance().loadSound(tvRingBell.getContext(), R.raw.ipo_ring);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivRingBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes image taps through the text's listener, so both views share the
                // isClickBell guard and run the same steps.
                tvRingBell.performClick();
            }
        });
        tvRingBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckUtils.checkQuickClick(view);
                // A second tap returns here, so the sound and the listener callback happen once
                // per dialog.
                if (isClickBell) {
                    return;
                }
                isClickBell = true;
                ivRingBell.setImageResource(R.drawable.anim_ipo_ring);
                // The cast requires anim_ipo_ring to inflate as an AnimationDrawable, otherwise it
                // throws ClassCastException.
                AnimationDrawable animationDrawable = ((AnimationDrawable) ivRingBell.getDrawable());
                animationDrawable.start();

                ringSoundId = XSoundService.getInstance().playSound(R.raw.ipo_ring);

                ivExit.setVisibility(View.VISIBLE);
                // The label fades in 1700 ms after the tap; this post is cancelled in onDestroy.
                ringHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fltClickBellLabel.setVisibility(View.VISIBLE);
                        AnimUtil.fadeIn(fltClickBellLabel);
                    }
                }, 1700);
                // Hides and disables the text so it cannot start the ring again.
                tvRingBell.setVisibility(View.INVISIBLE);
                tvRingBell.setEnabled(false);
                // setCancelable updates the dialog itself, while the static flag is what
                // RingBellHandler.isCancelable reports.
                setCancelable(true);
                isCancelable = true;
                if (onEventListener != null) {
                    onEventListener.onClickBellCallback(view);
                }
                // Replaces the countdown with the fixed delay; with countDownNum 10 and a tap at 3
                // s, the dialog closes at 9 s instead of 10 s.
                ringHandler.removeCallbacks(countDownTask);
                ringHandler.postDelayed(dismissTask, autoDismissTime);
            }
        });
        // Starts the countdown once views are bound; countDownNum 8 dismisses after 8000 ms unless
        // the bell is tapped first.
        ringHandler.postDelayed(countDownTask, countDownNum * 1000);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void onClickBellCallback(View v);

        void onShareDialogCallback();
    }

    @Override
    public void onDestroy() {
        // Removes the countdown, the dismiss and the label fade-in together, so none of them runs
        // after destruction.
        ringHandler.removeCallbacksAndMessages(null);
        if (ringSoundId != 0) {
            XSoundService.getInstance().stopSound(ringSoundId);
            ringSoundId = 0;
        }
        if (onEventListener != null && isClickBell) {
            onEventListener.onShareDialogCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Holds the countdown seconds and orientation; build copies both into a new dialog and
     * installs RingBellHandler as its settings handler.
     */
    public static class Builder {
        private int countDownNum;
        private boolean isLandscape;

        public RingBellDialog.Builder setParam(int num, boolean isLandscape) {
            this.countDownNum = num;
            this.isLandscape = isLandscape;
            return this;
        }

        public RingBellDialog build() {
            RingBellDialog dialog = new RingBellDialog();
            dialog.handler = new SimpleHandler() {
                @Override
                protected int getGravity() {
                    return Gravity.CENTER;
                }
            };
            dialog.countDownNum = countDownNum;
            dialog.isLandscape = isLandscape;
            dialog.handler = new RingBellHandler();
            return dialog;
        }
    }

    /**
     * Dialog settings: centered, 80 percent of screen width, cancelable only after a tap via the
     * shared static flag, and false for isOutCancelable.
     */
    static class RingBellHandler extends SimpleHandler {

        @Override
        protected boolean isCancelable() {
            return isCancelable;
        }

        @Override
        protected int getWidth() {
            // For example, a 1080 px screen gives (int)(1080 * 0.8f) = 864 px.
            return (int) (UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }
    }
}
