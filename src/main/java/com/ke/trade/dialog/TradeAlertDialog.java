/*
 * Two-button alert dialog. The Builder collects a title, body text, button labels and an optional
 * handler, and build copies them into a new dialog. bindView fills the text views and hides the
 * title or body when it is empty. Each button first dismisses the dialog if the handler allows it,
 * then notifies the OnClickListener. The listener is read at click time, so it may be set any time
 * before a click.
 */
package com.ke.trade.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.negotiate.R;
import com.ke.negotiate.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TradeAlertDialog extends BaseDialog {
    private String title;
    private String content;
    private String cancel;
    private String confirm;

    @Override
    protected int getLayoutRes() {
        return R.layout.nego_trade_dialog_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        // A null or empty title hides its view rather than leaving a blank row; the body below
        // works the same way.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // Button labels are always shown, even when empty.
        tv_cancel.setText(cancel);

        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge skips both the dismissal and the
                // listener callback; the confirm button behaves the same way.
                if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
                    return;
                }
                // Dismissal comes before the callback. If the handler returns false, the dialog
                // stays open and the listener alone decides what happens.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                // With no listener set, the button only dismisses the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
                    return;
                }
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    protected TradeAlertHandler getHandler() {
        // build always stores a TradeAlertHandler, which this cast relies on.
        return (TradeAlertHandler) super.getHandler();
    }

    public static class TradeAlertHandler extends BaseDialog.SimpleHandler {
        /**
         * Defaults to true; a subclass can return false to keep the dialog open after cancel, and
         * isConfirmDismiss below works the same way for confirm.
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.NegoDefaultDialogStyle;
        }

        public boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getWidth() {
            // Returns the base width unchanged.
            return super.getWidth();
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }

    private OnClickListener listener;
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onCancel();
        void onConfirm();
    }
    public static class Builder {
        private String title;
        private String content;
        /**
         * These default labels stay unless cancel() or confirm() is called; passing null there
         * leaves the button with no text.
         */
        private String cancel = "取消";
        private String confirm = "确认";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public TradeAlertDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a default TradeAlertHandler, which dismisses on both
         * buttons.
         */
        public TradeAlertDialog build(TradeAlertHandler handler) {
            if (handler == null) {
                handler = new TradeAlertHandler();
            }
            TradeAlertDialog dialog = new TradeAlertDialog();
            dialog.handler = handler;
            dialog.title = this.title;
            dialog.content = this.content;
            dialog.cancel = this.cancel;
            dialog.confirm = this.confirm;
            return dialog;
        }
    }
}
