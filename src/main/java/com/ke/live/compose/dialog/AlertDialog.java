/*
 * Shows a centered dialog with a title, a message and two buttons. Builder copies its texts and a
 * handler into a new instance before it is shown. When BaseDialog inflates the layout it calls
 * bindView, which fills the text views, hides an empty title or message and wires both buttons.
 * Each button first asks the AlertHandler whether to dismiss and then notifies the optional
 * OnClickListener. The handler also supplies the window width and gravity.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * The text fields are written by Builder.build and read once in bindView, so changing them after
 * binding does not change what is shown; updateConfirmText edits the bound view instead.
 */
public class AlertDialog extends BaseDialog {
    private String title;
    private String content;
    private String cancel;
    private String confirm;
    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(this.title);
        // A null or empty title sets the view to GONE, so it takes no space instead of leaving a
        // blank line.
        title.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);

        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(this.content);
        content.setVisibility(TextUtils.isEmpty(this.content) ? View.GONE : View.VISIBLE);

        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setText(this.cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        confirm.setText(this.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as consumed and neither
                // dismissal nor the listener runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Dismissal happens before the listener is notified; with the default AlertHandler
                // both buttons always dismiss.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Looks up the bound view on each call; before bindView runs, or once the content view is
     * gone, findViewById returns null and the call does nothing.
     */
    public void updateConfirmText(String text) {
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        if (confirm != null) {
            confirm.setText(text);
        }
    }

    /**
     * Creates an AlertHandler lazily when no builder set one, so a dialog made with new
     * AlertDialog() still gets an AlertHandler.
     */
    @Override
    protected AlertHandler getHandler() {
        if (null == handler) {
            handler = new AlertHandler();
        }
        return (AlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    public static class AlertHandler extends BaseDialog.SimpleHandler {
        @Override
        protected int getWidth() {
            return super.getWidth();
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        /**
         * Overridable switch: returning false keeps the dialog open after that button, leaving the
         * decision to the listener.
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    public static class Builder {

        private String title;
        private String content;
        /**
         * Default button labels, used when cancel or confirm is never called on the builder.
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

        public AlertDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to a default AlertHandler, which is centered with the default
         * width; the handler is stored before showing, so getHandler never creates another.
         */
        public AlertDialog build(AlertHandler handler) {
            if (null == handler) {
                handler = new AlertHandler();
            }

            AlertDialog dialog = new AlertDialog();
            dialog.handler = handler;
            dialog.title = this.title;
            dialog.content = this.content;
            dialog.cancel = this.cancel;
            dialog.confirm = this.confirm;
            return dialog;
        }
    }
}
