/*
 * Shows a tip bubble as a dialog placed just below an anchor view, with a downward arrow centered
 * on the anchor. Callers chain setLocationView, setTipContent and the optional offset,
 * auto-dismiss and delay setters, then call show, which does nothing without an anchor and
 * non-empty text. bindView sets the text and the close button, then defers adjustTipPosition with
 * post so it reads view sizes after the content has been laid out. The delayed auto-dismiss is
 * queued under the task tag and cancelled in onDestroy.
 */
package com.cydetec.link.house.list.customview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NewFuncTipDialog extends BaseDialog {

    /**
     * Default auto-dismiss delay in milliseconds, copied into each instance's delay field.
     */
    private static int AUTO_DISMISS_DELAY_SECONDS = 5000;//默认5秒消失

    private View mAnchorView;
    private boolean mAutoDismiss = true;
    /**
     * Starts empty, so show returns without displaying anything until setTipContent supplies text.
     */
    private String mTipcontent = "";
    private OnDialogDismissListener onDialogDismissListener;

    private int mAutoDismissDelayMilliSecond = AUTO_DISMISS_DELAY_SECONDS;

    /**
     * Optional extra offset. Only index 1 is read and added to the vertical position; null or a
     * length under 2 means no offset.
     */
    private int[] mOffset;

    @Override
    public boolean isCancelable() {
        return super.isCancelable();
    }

    /**
     * Required: without an anchor, show skips the dialog and bindView leaves the content unwired.
     */
    public NewFuncTipDialog setLocationView(View anchorView) {
        mAnchorView = anchorView;
        return this;
    }

    public NewFuncTipDialog autoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;

        return this;
    }

    public NewFuncTipDialog setTipContent(String tipcontent) {
        mTipcontent = tipcontent;
        return this;
    }

    public NewFuncTipDialog setOffset(int[] offset) {
        this.mOffset = offset;
        return this;
    }

    /**
     * 设置自动消失延时时间
     *
     * @param autoDismissDelayMilliSecond delayMilliSecond
     */
    public NewFuncTipDialog setAutoDismissDelayMilliSecond(int autoDismissDelayMilliSecond) {
        mAutoDismissDelayMilliSecond = autoDismissDelayMilliSecond;
        // Negative delays are clamped to 0.
        if (mAutoDismissDelayMilliSecond < 0) {
            mAutoDismissDelayMilliSecond = 0;
        }
        return this;
    }

    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_new_func_tip_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater appInflater = LayoutInflater.from(UIUtils.getContext());
        View contentView = super.onCreateView(appInflater, container, savedInstanceState);
        getDialog();
        return contentView;
    }

    @Override
    protected void bindView(final View contentView) {

        // Without an anchor there is nothing to position against, so neither the text nor the
        // close button is set up.
        if (mAnchorView == null) {
            return;
        }

        contentView.findViewById(R.id.iv_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                NewFuncTipDialog.this.dismissAllowingStateLoss();
            }
        });

        SensitiveDataMonitor.monitor(mTipcontent);
        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setText(mTipcontent);


        // Deferred so adjustTipPosition sees measured widths. Any exception there is reported
        // through CustomerErrorUtil instead of propagating.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adjustTipPosition(contentView);
                } catch (Exception e) {
                    CustomerErrorUtil.simpleUpload("adjustTipPositionFailed", "AutoDismissTipDialog", "", e);
                }
            }
        });

    }

    private void adjustTipPosition(View contentView) {
        View closeView = contentView.findViewById(R.id.iv_tip_close);
        // The maximum text width is the screen width minus 36dp and the close button's width; e.g.
        // a 1080 px screen at 3x density with a 60 px button gives 1080 - 108 - 60 = 912 px.
        int tipWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(contentView.getContext(), 36.0F) - closeView.getWidth();//关闭按钮的宽度

        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setMaxWidth(tipWidth);

        // 根据给定锚点来摆放气泡
        int[] anchorLocation = new int[2];
        // The on-screen position feeds both the vertical placement and the arrow's horizontal
        // offset.
        mAnchorView.getLocationOnScreen(anchorLocation);

        int[] anchorViewInWindowLocation = new int[2];
        mAnchorView.getLocationInWindow(anchorViewInWindowLocation);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Top gravity makes y a distance from the top, and the full-screen width set below lets
        // the screen x coordinates be used directly for the arrow margin.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        if (mAnchorView.getLayoutParams() != null && mAnchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // y sums the anchor's top margin, height, Y in its parent, screen top and mOffset[1];
            // e.g. margin 0, height 100, getY 20, screen top 300 and offset {0, 8} give 428.
            layoutParams.y = (int) (((ViewGroup.MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin
                    + mAnchorView.getHeight() + mAnchorView.getY() + anchorLocation[1]
                    + ( mOffset == null? 0  :(mOffset.length > 1 ? mOffset[1] : 0 )));
        } else {//没有margin值的情况
            // The same sum without the margin term when the anchor's params carry no margins.
            layoutParams.y = (int) (mAnchorView.getHeight() + mAnchorView.getY() + anchorLocation[1]
                    + ( mOffset == null? 0  :(mOffset.length > 1 ? mOffset[1] : 0 ))); // 此处不应该再加上状态栏高度
        }
        // No dimming behind the bubble.
        layoutParams.dimAmount = 0f;
        layoutParams.width = UIUtils.getScreenWidth();
        DialogUtils.layoutDialogWithAttr(getDialog(), layoutParams);

        View tipContent = contentView.findViewById(R.id.ll_tip_content);
        View ivArrowDown = contentView.findViewById(R.id.iv_double_click_arrow_down);
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivArrowDown.getLayoutParams();
        // Centers the arrow under the anchor; e.g. anchor x 500, anchor width 200 and arrow width
        // 40 give 500 + 80 = 580.
        ivParams.leftMargin = anchorLocation[0] + (mAnchorView.getWidth() - ivArrowDown.getWidth()) / 2;
        ivArrowDown.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipContent.getLayoutParams();

        int leftMargin = ivParams.leftMargin;
        int rightMargin = ivParams.leftMargin + ivArrowDown.getWidth();
        // perLeft is where the bubble's left edge would sit if the bubble were centered on the
        // screen.
        int perLeft = (UIUtils.getScreenWidth() - tipContent.getWidth()) / 2;
        // If the arrow passes the centered bubble's right edge, the bubble aligns its end to the
        // arrow; if it passes the left edge, the bubble aligns its start; otherwise the bubble
        // stays centered. E.g. screen 1080 and bubble 600 give perLeft 240, so an arrow spanning
        // 900 to 940 triggers end alignment.
        if (rightMargin > perLeft + tipContent.getWidth()) {
            params.addRule(RelativeLayout.ALIGN_END, R.id.iv_double_click_arrow_down);
        } else if (leftMargin < perLeft) {
            params.addRule(RelativeLayout.ALIGN_START, R.id.iv_double_click_arrow_down);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        tipContent.setLayoutParams(params);

    }

    @Override
    public void show(FragmentManager manager) {
        // Without an anchor or text nothing is shown, so no auto-dismiss is queued either.
        if (mAnchorView == null || TextUtils.isEmpty(mTipcontent)) {
            return;
        }
        super.show(manager);
        if (mAutoDismiss) {
            // Queued under getTaskTag so onDestroy can cancel it if the dialog goes away first.
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    // Allowing state loss keeps the dismiss from failing when the delay ends after
                    // the host has saved its state.
                    NewFuncTipDialog.this.dismissAllowingStateLoss();
                }
            }, mAutoDismissDelayMilliSecond);
        }
    }


    public interface OnDialogDismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also dismisses the fragment, then notifies the listener only when an anchor was set.
        dismissAllowingStateLoss();

        if (mAnchorView != null && onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending auto-dismiss so it cannot fire after the dialog is destroyed.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }


}
