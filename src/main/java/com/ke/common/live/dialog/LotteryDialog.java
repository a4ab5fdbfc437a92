/*
 * Runs a lottery flow inside a fixed, non-cancelable dialog sized to 80% of the screen. bindView
 * first shows only the icon and a confirm button carrying the Builder's tips text, and routes
 * button taps to the listener. The caller then drives the states: it may update the tip, call
 * onLotteryAnim to spin the icon, and finally call onLotteryResult. onLotteryResult reveals the
 * result views and switches the button to close the dialog. The result and animation methods rely
 * on the view fields that bindView fills.
 */
package com.ke.common.live.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class LotteryDialog extends BaseDialog {
    private String tips;
    private ImageView imgLotteryIcon;
    private TextView tvPrize;
    private TextView tvTitle;
    private TextView tvGuide;
    private TextView tvConfirm;
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_lottery_layout;
    }

    @Override
    protected void bindView(View view) {
        // These views are cached in fields because the later state methods change them after
        // binding.
        imgLotteryIcon = findViewById(R.id.img_lottery_icon);
        tvConfirm = findViewById(R.id.tv_click);
        tvPrize = findViewById(R.id.tv_prize);
        tvTitle = findViewById(R.id.tv_prize_title);
        tvGuide = findViewById(R.id.tv_lottery_guide);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });

        tvConfirm.setText(tips);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(onClickListener != null){
                    onClickListener.onClickLottery(v);
                }
            }
        });
        // Title, prize and guide stay hidden until onLotteryResult makes them visible.
        tvTitle.setVisibility(View.GONE);
        tvPrize.setVisibility(View.GONE);
        tvGuide.setVisibility(View.GONE);
    }

    public void updateLotteryTip(String tips){
        // The null check covers calls made before bindView; such a tip is dropped rather than
        // stored.
        if(tvConfirm != null){
            tvConfirm.setText(tips);
        }
    }

    /**
     * Returns without effect before binding. The animation runs with a linear interpolator so the
     * icon moves at a constant rate, and it is stopped by clearAnimation in onLotteryResult.
     */
    public void onLotteryAnim(){
        if(imgLotteryIcon == null) return;
        Animation anim = AnimationUtils.loadAnimation(imgLotteryIcon.getContext(), R.anim.anim_lottery);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
        imgLotteryIcon.startAnimation(anim);
    }

    /**
     * Must run after bindView, because the cached views are used without null checks. The guide
     * only shows for a lucky result, and the button text is one of two fixed labels chosen by
     * isLucky.
     */
    public void onLotteryResult(boolean isLucky, String title, String prize){
        tvTitle.setVisibility(View.VISIBLE);
        tvPrize.setVisibility(View.VISIBLE);
        tvGuide.setVisibility(isLucky ? View.VISIBLE : View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        imgLotteryIcon.clearAnimation();
        tvTitle.setText(title);
        tvPrize.setText(prize);
        if(isLucky){
            tvConfirm.setText("开心收下");
        }else{
            tvConfirm.setText("我知道了");
        }
        imgLotteryIcon.setImageResource(R.drawable.common_live_lottery_finish);
        // Replacing the listener means later taps dismiss the dialog instead of calling
        // onClickLottery again.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });
    }


    @Override
    protected LotteryHandler getHandler() {
        return (LotteryHandler) super.getHandler();
    }

    public void setOnClickListener(final OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public static class Builder{
        private String tips;

        public Builder tips(String tips){
            this.tips = tips;
            return this;
        }

        public LotteryDialog build(){
            return build(null);
        }

        public LotteryDialog build(LotteryHandler handler){
            if(handler == null) handler = new LotteryHandler();
            LotteryDialog dialog = new LotteryDialog();
            dialog.handler = handler;
            dialog.tips = tips;
            return dialog;
        }
    }

    public static class LotteryHandler extends SimpleHandler{
        /**
         * Width and height are 80% of the screen, truncated; for example, a 1080-pixel-wide screen
         * gives (int)(1080 × 0.8) = 864.
         */
        @Override
        protected int getWidth() {
            return (int)(UIUtils.getScreenWidth() * 0.8F);
        }

        @Override
        protected int getHeight() {
            return (int)(UIUtils.getScreenHeight() * 0.8F);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isCancelable() {
            return false;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }
    }

    public interface OnClickListener{
        void onClickLottery(View view);
    }
}
