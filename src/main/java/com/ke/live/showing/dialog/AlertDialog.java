/*
 * Shows a two-button confirmation dialog that is created through Builder, which copies the title,
 * content, button labels and an AlertHandler into a new instance. When BaseDialog inflates the
 * layout, it calls bindView, which fills the views from those copied fields and wires both
 * buttons. Each button first passes the click to the analytics bridge, then may dismiss according
 * to the handler, then notifies the OnClickListener. The listener is read at click time, so it can
 * be set any time before a click.
 */
package com.ke.live.showing.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.guideroom.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 通用确认框。
 */
public class AlertDialog extends BaseDialog {

    /**
     * Set only by Builder.build and read once in bindView; a null or empty title or content hides
     * its view instead of leaving blank space.
     */
    private String title, content, cancel, confirm;
    private OnClickListener listener;

    protected int getLayoutRes() {
        return R.layout.showing_dialog_alert_layout;
    }

    @Override
    protected void bindView(View v) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
        tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv = (TextView) findViewById(R.id.tv_content);
        tv.setText(content);
        tv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv = (TextView) findViewById(R.id.tv_cancel);
        tv.setText(cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped: no dismissal and no
                // listener call.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // Dismissal comes before the listener, so with the default AlertHandler the dialog
                // is already closing when onCancel runs.
                if (getHandler().isCancelDismiss())
                    dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                if (getHandler().isConfirmDismiss())
                    dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    protected AlertHandler getHandler() {
        // The cast holds only for dialogs made by Builder, which always stores an AlertHandler; a
        // directly constructed instance gets a SimpleHandler from BaseDialog and this cast throws.
        return (AlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private String title, content;
        /**
         * Button labels default to these texts, while title and content stay null unless set,
         * which hides their views.
         */
        private String cancel = "取消", confirm = "确认";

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

        public AlertDialog build() {
            return build(null);
        }

        public AlertDialog build(AlertHandler handler) {
            // A null handler becomes a default AlertHandler, so build() and build(null) give the
            // same centred dialog.
            handler = null == handler ? new AlertHandler() : handler;
            AlertDialog alert = new AlertDialog();
            alert.handler = handler;
            alert.title = title;
            alert.content = content;
            alert.cancel = cancel;
            alert.confirm = confirm;
            return alert;
        }
    }

    public static class AlertHandler extends SimpleHandler {

        @Override
        protected int getDialogTheme() {
            return R.style.ShowingDefaultDialogStyle;
        }

        @Override
        protected int getWidth() {
            return super.getWidth();
        }

        @Override
        protected int getGravity() {
            // Replaces the bottom gravity of SimpleHandler so the dialog sits in the middle of the
            // screen; width stays wrap-content.
            return Gravity.CENTER;
        }

        /**
         * A subclass returning false keeps the dialog open after the click and leaves closing to
         * the listener.
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }
}
