/*
 * Shows a centered, wrap-content dialog that cannot be cancelled by the user. It has a close icon
 * and a confirm icon. Showing it schedules an automatic dismissal 8000 ms later through a lazily
 * created Handler. onDestroyView removes that pending runnable, so the shared runnable field ties
 * the scheduling and the cleanup together. The confirm tap only notifies the listener and leaves
 * the dialog open.
 */
package com.ke.common.live.dialog;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.ke.common.live.R;
import com.ke.live.compose.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ExclusiveServiceDialog extends BaseDialog {

    private View mConfirmView;
    private View mCloseView;

    private ConfirmClickListener mListener;

    private Handler mHandler;
    /**
     * This is held in one field so that removeCallbacks in onDestroyView can find the exact
     * instance posted in show.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_exclusive_service;
    }

    @Override
    protected void bindView(View view) {
        mCloseView = view.findViewById(R.id.iv_close_view);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });

        mConfirmView = view.findViewById(R.id.iv_confirm_view);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // A tap with no listener set does nothing; confirming never dismisses the dialog
                // here.
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager) {
        super.show(manager);
        // The no-argument Handler binds to the calling thread's Looper, so show is expected on the
        // main thread. It is created once and reused, and each show call posts another delayed
        // dismiss.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(runnable, 8000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback stops the timer from calling dismiss on a dialog whose view is
        // already gone.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        mListener = listener;
    }

    public interface ConfirmClickListener {
        void onConfirm();
    }

    public static class Builder{
        /**
         * No options are collected; every build gets a fresh ExclusiveServiceHandler.
         */
        public ExclusiveServiceDialog build() {
            ExclusiveServiceDialog dialog = new ExclusiveServiceDialog();
            dialog.handler = new ExclusiveServiceHandler();
            return dialog;
        }
    }

    public static class ExclusiveServiceHandler extends SimpleHandler{

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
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
}
