/*
 * Shows a centered alert with an optional title, optional content and a single confirm button. A
 * nested Builder assembles it and attaches a SingleAlterHandler. In bindView an empty or null
 * title or content hides its text view. Tapping confirm asks the handler whether to dismiss, then
 * calls the optional OnClickListener.onConfirm.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleAlertDialog extends BaseDialog {
    private String title;
    private String content;
    private String confirm;

    private OnClickListener listener;

    public static class Builder {
        private String title;
        private String content;
        /**
         * Label used when confirm is never set; passing null to confirm later replaces it with
         * null text.
         */
        private String confirm = "确认";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public SingleAlertDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to SingleAlterHandler, which dismisses on confirm and centers
         * the dialog.
         */
        public SingleAlertDialog build(SingleAlterHandler handler) {
            if (handler == null) {
                handler = new SingleAlterHandler();
            }
            SingleAlertDialog alertDialog = new SingleAlertDialog();
            alertDialog.handler = handler;
            alertDialog.title = title;
            alertDialog.content = content;
            alertDialog.confirm = confirm;
            return alertDialog;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_single_alert_layout;
    }

    @Override
    protected void bindView(View root) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here: no dismiss and no
                // listener call.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Dismiss is requested before onConfirm, so the listener runs whether or not the
                // handler closes the dialog.
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
    }

    protected SingleAlterHandler getHandler() {
        if (handler == null) {
            handler = new SingleAlterHandler();
        }
        // Casts the base class's handler, so a handler that is not a SingleAlterHandler throws
        // ClassCastException.
        return (SingleAlterHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onConfirm();
    }

    public static class SingleAlterHandler extends BaseDialog.SimpleHandler {
        /**
         * Override to return false to keep the dialog open after confirm; onConfirm still fires.
         */
        protected boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getWidth() {
            // Passes the base width through unchanged.
            return super.getWidth();
        }

        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }
    }
}
