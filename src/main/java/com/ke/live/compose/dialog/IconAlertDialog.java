/*
 * Shows a centered dialog with an icon, a message, two action buttons and a close button, all
 * configured through Builder. Its IconAlterHandler makes it ignore outside touches and the back
 * key, so it closes only through its own buttons. The cancel and confirm buttons check the
 * handler's dismiss switches and then pass the clicked view to the optional OnClickListener. The
 * close button dismisses without telling the listener.
 */
package com.ke.live.compose.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.ke.live.compose.utils.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class IconAlertDialog extends BaseDialog {

    private String icon;
    private String content;
    private String cancel;
    private String confirm;

    private OnClickListener mClickListener;


    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_icon_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        // Close only dismisses; no listener callback is made for it.
        View fl = findViewById(R.id.fl_close_container);
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                dismiss();
            }
        });
        ImageView imgIcon = (ImageView) findViewById(R.id.img_icon);
        // The icon is loaded through ImageUtil.loadCenterCropWithCircle only when a URL is set;
        // with none, the image view shows whatever the layout gives it.
        if (!TextUtils.isEmpty(icon)) {
            ImageUtil.loadCenterCropWithCircle(imgIcon.getContext(), icon, null, null, imgIcon);
        }
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(content);

        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setText(this.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // With the default handler, both buttons dismiss first and then call the listener
                // with the clicked view.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (null != mClickListener) {
                    mClickListener.onCancel(v);
                }
            }
        });

        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        confirm.setText(this.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (null != mClickListener) {
                    mClickListener.onConfirm(v);
                }
            }
        });

    }

    /**
     * Creates an IconAlterHandler when none was injected, giving the non-cancelable behaviour even
     * without the builder.
     */
    @Override
    protected IconAlterHandler getHandler() {
        if (null == handler) {
            handler = new IconAlterHandler();
        }
        return (IconAlterHandler) super.getHandler();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnClickListener {
        void onCancel(View view);

        void onConfirm(View view);
    }


    public static class Builder {

        private String icon;
        private String content;
        /**
         * Default labels, used unless the builder's cancel or confirm is called.
         */
        private String cancel = "禁言此人";
        private String confirm = "踢出此人";

        public Builder icon(String icon) {
            this.icon = icon;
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

        public IconAlertDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to IconAlterHandler; icon and content stay null when they are
         * not set.
         */
        public IconAlertDialog build(IconAlterHandler handler) {
            if (null == handler) {
                handler = new IconAlterHandler();
            }

            IconAlertDialog dialog = new IconAlertDialog();
            dialog.handler = handler;
            dialog.icon = this.icon;
            dialog.content = this.content;
            dialog.cancel = this.cancel;
            dialog.confirm = this.confirm;
            return dialog;
        }
    }


    public static class IconAlterHandler extends SimpleHandler {
        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected boolean isCancelable() {
            return false;
        }

        @Override
        protected int getWidth() {
            // Eighty percent of the screen width, truncated: a 1080-pixel screen gives 864.
            return (int) (UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        /**
         * Override to return false to keep the dialog open after that button is pressed.
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }
}
