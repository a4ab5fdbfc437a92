/*
 * Shows a one-button alert: Builder copies title, content, content colour, confirm label and a
 * SingleAlterHandler into a new instance. When BaseDialog inflates the layout, bindView fills it
 * from those fields. The confirm button passes the click to the analytics bridge, may dismiss
 * according to the handler, then calls the listener's onConfirm.
 */
package com.ke.live.showing.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.guideroom.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 通用确认框。
 */
public class SingleAlertDialog extends BaseDialog {

    private String title, content, confirm;
    /**
     * Applied to the content text in bindView; Builder defaults it to the parsed colour #3F3F3F.
     */
    private int contentColor;
    private OnClickListener listener;

    protected int getLayoutRes() {
        return R.layout.dialog_show_single_alert_layout;
    }

    @Override
    protected void bindView(View v) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
        tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv = (TextView) findViewById(R.id.tv_content);
        tv.setText(content);
        // The colour is applied even when the content is empty and its view is hidden.
        tv.setTextColor(contentColor);
        tv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge drops the click: no dismissal and no
                // onConfirm.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // Dismissal comes before onConfirm, so the listener runs while the dialog is
                // already closing.
                if (getHandler().isConfirmDismiss())
                    dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    protected SingleAlterHandler getHandler() {
        // Holds only for Builder-made dialogs, which always store a SingleAlterHandler; otherwise
        // BaseDialog supplies a SimpleHandler and this cast throws.
        return (SingleAlterHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private String title, content;
        private String confirm = "确认";
        private int contentColor = Color.parseColor("#3F3F3F");

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public SingleAlertDialog build() {
            return build(null);
        }

        public SingleAlertDialog build(SingleAlterHandler handler) {
            // A null handler becomes a default SingleAlterHandler, which centres the dialog and
            // dismisses it on confirm.
            handler = null == handler ? new SingleAlterHandler() : handler;
            SingleAlertDialog alert = new SingleAlertDialog();
            alert.handler = handler;
            alert.title = title;
            alert.content = content;
            alert.contentColor = contentColor;
            alert.confirm = confirm;
            return alert;
        }
    }

    public static class SingleAlterHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            return super.getWidth();
        }

        @Override
        public int getGravity() {
            // Returns CENTER instead of the bottom gravity of SimpleHandler; theme, width and dim
            // stay the defaults.
            return Gravity.CENTER;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    public interface OnClickListener {
        void onConfirm();
    }
}
