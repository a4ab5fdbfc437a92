/*
 * Shows a bottom-anchored feedback prompt whose texts and target URI come from a JSON string
 * stored in the fragment arguments under FEEDBACK_INFO. bindView parses that JSON into
 * feedbackInfo, sizes the root container, wires the click listeners and fills the texts. A tap on
 * the go button or the root opens the evaluate URI, if there is one. The go, close and cancel
 * paths each notify the optional DialogCloseHandler, and the window settings come from the
 * FeedbackCenterDialogHandler returned by getHandler.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.FeedbackRequestResult;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMapFeedbackDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvDes;
    private TextView mTvFeedbackGo;
    private View mIvFeedbackClose;
    private ViewGroup mClRoot;
    private FeedbackRequestResult feedbackInfo;
    /**
     * Cap in pixels for the width used to size the root, so wide screens do not stretch the card.
     */
    final int MAX_WIDTH = 1080;
    public static final String FEEDBACK_INFO = "feedback_info";

    /**
     * Optional and may stay null. Each notifying path checks for null before calling it.
     */
    private DialogCloseHandler mCloseHandler;


    public void setCloseHandler(DialogCloseHandler handler) {
        mCloseHandler = handler;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.view_house_map_feedback_enter;
    }

    @Override
    protected void bindView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // The empty default means a missing key skips parsing and leaves feedbackInfo null, so
            // the layout's own texts remain.
            String infoStr = args.getString(FEEDBACK_INFO, "");
            if (!TextUtils.isEmpty(infoStr)) {
                feedbackInfo = JsonTools.fromJson(infoStr, FeedbackRequestResult.class);
            }
        } else {
            // Binding still continues after this call, so the views are looked up and the
            // listeners are attached even without arguments.
            this.dismissAllowingStateLoss();
        }

        mClRoot = (ViewGroup) view.findViewById(R.id.cl_root);
        ViewGroup.LayoutParams layoutParams = mClRoot.getLayoutParams();
        if (layoutParams != null) {
            // 86% of the smaller of screen width and MAX_WIDTH, truncated. For example, a 1440 px
            // screen gives 1080 * 0.86 = 928 px, and a 720 px screen gives 619 px.
            layoutParams.width = (int) (Math.min(UIUtils.getScreenWidth(), MAX_WIDTH) * 0.86);
            mClRoot.setLayoutParams(layoutParams);
        }

        tvDes = view.findViewById(R.id.feedback_tv_des);
        mTvFeedbackGo = view.findViewById(R.id.feedback_tv_go);
        mIvFeedbackClose = view.findViewById(R.id.feedback_iv_close);

        // The root container behaves like the go button, so tapping anywhere on the card leads to
        // the evaluation.
        mClRoot.setOnClickListener(this);
        mTvFeedbackGo.setOnClickListener(this);
        mIvFeedbackClose.setOnClickListener(this);


        if(null != feedbackInfo){
            String evaluateDesc = feedbackInfo.getEvaluateDesc();
            SensitiveDataMonitor.monitor(evaluateDesc);
            tvDes.setText(evaluateDesc);
            String evaluateButtonDesc = feedbackInfo.getEvaluateButtonDesc();
            SensitiveDataMonitor.monitor(evaluateButtonDesc);
            mTvFeedbackGo.setText(evaluateButtonDesc);
        }

    }

    @Override
    protected BaseDialog.SimpleHandler getHandler() {
        // A new handler is built on each call; it only supplies window settings.
        return new FeedbackCenterDialogHandler(getContext());
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, so nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.feedback_tv_go || id == R.id.cl_root) {
            // 去评价
            if (null != feedbackInfo && !TextUtils.isEmpty(feedbackInfo.getEvaluateUrl())) {
                SchemeAction.doUriAction(v.getContext(), feedbackInfo.getEvaluateUrl());
            }
            // The handler is notified even when no URI was opened.
            if (null != mCloseHandler) {
                mCloseHandler.onDialogClosed();
            }
            this.dismissAllowingStateLoss();
        } else if (id == R.id.feedback_iv_close) {
            if (null != mCloseHandler) {
                mCloseHandler.onDialogClosed();
            }
            this.dismissAllowingStateLoss();
        }

    }

    /**
     * Covers cancellation, which does not pass through onClick, so the close handler still hears
     * about it.
     */
    @Override
    public void onCancel(DialogInterface d) {
        super.onCancel(d);
        if (null != mCloseHandler) {
            mCloseHandler.onDialogClosed();
        }
    }

    public interface DialogCloseHandler {
        void onDialogClosed();
    }

    /**
     * Supplies the window settings: full screen width, a bottom-sheet theme, bottom gravity, no
     * dimming, cancelable true and outside-cancelable false.
     */
    public static class FeedbackCenterDialogHandler extends SimpleHandler {
        private Context context;

        public FeedbackCenterDialogHandler(Context context) {
            this.context = context;
        }

        @Override
        protected int getWidth() {
            return UIUtils.getScreenWidth();
        }

        @Override
        protected int getDialogTheme() {
            return com.cydetec.alliance.common.R.style.dialog_bottom;
        }

        @Override
        protected void onKeyback() {
            super.onKeyback();
        }

        @Override
        protected float getDimAmount() {
            return 0f;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected boolean isCancelable() {
            return true;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }
    }
}
