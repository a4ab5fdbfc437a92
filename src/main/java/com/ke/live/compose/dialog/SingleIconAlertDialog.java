/*
 * Shows a centered alert with an icon, a close button, two optional text lines and a confirm
 * button, built through a nested Builder that attaches a SingleIconAlertHandler. In bindView the
 * close icon simply dismisses. Empty texts hide their views, and the icon is applied only for a
 * positive resource id. Confirm asks the handler whether to dismiss and then passes the tapped
 * view to the optional OnClickListener. The default handler sizes the dialog to 80% of screen
 * width.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleIconAlertDialog extends BaseDialog {
    /**
     * Drawable resource id; 0, the builder default, or any negative value leaves the layout's
     * image unchanged.
     */
    private int icon;
    private String confirm;
    private String content;
    private String subContent;

    private OnClickListener clickListener;

    public static class Builder {
        private int icon;
        /**
         * Has no default label, so an unset confirm passes null to setText, which a TextView shows
         * as empty text.
         */
        private String confirm;
        private String content;
        private String subContent;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder subContent(String subContent) {
            this.subContent = subContent;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public SingleIconAlertDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to SingleIconAlertHandler: it dismisses on confirm, centers
         * the dialog and uses 80% of screen width.
         */
        public SingleIconAlertDialog build(SingleIconAlertHandler handler) {
            if (handler == null) {
                handler = new SingleIconAlertHandler();
            }
            SingleIconAlertDialog alertDialog = new SingleIconAlertDialog();
            alertDialog.handler = handler;
            alertDialog.icon = icon;
            alertDialog.confirm = confirm;
            alertDialog.content = content;
            alertDialog.subContent = subContent;
            return alertDialog;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_single_icon_alert_layout;
    }

    @Override
    protected void bindView(View root) {

        // The close icon always dismisses; it ignores the handler's dismiss setting and never
        // calls the click listener.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                dismiss();
            }
        });

        ImageView imgIcon = findViewById(R.id.img_icon);
        // Skips setImageResource for 0 or negative values, so an unset icon keeps whatever the
        // layout defines.
        if (icon > 0) {
            imgIcon.setImageResource(icon);
        }
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        TextView tvSubContent = findViewById(R.id.tv_sub_content);
        tvSubContent.setText(subContent);
        tvSubContent.setVisibility(TextUtils.isEmpty(subContent) ? View.GONE : View.VISIBLE);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here: no dismiss and no
                // listener call.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Dismiss is requested before the listener is called, so the listener runs whether
                // or not the dialog closes.
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    protected SingleIconAlertHandler getHandler() {
        if (handler == null) {
            handler = new SingleIconAlertHandler();
        }
        // Casts the base class's handler, so a handler of any other type throws
        // ClassCastException.
        return (SingleIconAlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the confirm button view; taps on the close icon never reach it.
     */
    public interface OnClickListener {
        void onClick(View v);
    }

    public static class SingleIconAlertHandler extends SimpleHandler {

        /**
         * Return false to keep the dialog open after confirm; the listener is still called.
         */
        protected boolean isConfirmDismiss() {
            return true;
        }

        protected boolean isCancelDismiss() {
            return true;
        }

        @Override
        protected int getWidth() {
            // Takes 80% of screen width and truncates it to an int; for example, a 1080 px screen
            // gives 1080 × 0.8 = 864 px.
            return (int)(UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            return true;
        }
    }

}
