/*
 * Centered, wrap-content alert dialog showing an icon, multi-part styled content, and cancel and
 * confirm buttons. The Builder normalizes content, sizes and colors into arrays, each falling back
 * to a one-element array built from its single-value setter. It copies these and an
 * IconAlertHandler into a new dialog. bindView hands the arrays to a SpannableTextView and wires
 * both buttons to dismiss as the handler allows, then notify OnClickListener.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 带图标的提示框
 */

public class IconAlertDialog extends BaseDialog {

    /**
     * Drawable resource id; bindView applies it only when it is 0 or greater, so a negative value
     * leaves the image from the layout.
     */
    private int icon;
    /**
     * Parallel arrays handed to SpannableTextView; after build none of them is null or empty.
     */
    private String[] contents;
    private int[] contentSizes;
    private int[] contentColors;

    private String cancel;
    private int cancelSize;
    private int cancelColor;

    private String confirm;
    private int confirmSize;
    private int confirmColor;

    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_icon_alert_layout;
    }

    /**
     * Both button listeners follow the same order: analytics check, handler-controlled dismiss,
     * then the listener callback.
     */
    @Override
    protected void bindView(View view) {
        ImageView imgIcon = (ImageView) findViewById(R.id.img_icon);
        if (icon >= 0) {
            imgIcon.setImageResource(icon);
        }
        SpannableTextView tvContent = (SpannableTextView) findViewById(R.id.tv_content);
        tvContent.setColors(contentColors);
        tvContent.setSizes(contentSizes);
        tvContent.setContents(contents);

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 1 from the analytics bridge consumes the click, so neither dismiss nor
                // onCancel runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same early exit as cancel; onConfirm carries no data, unlike the confirm
                // callback of FlowGroupDialog.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The cast holds for Builder-made dialogs, since build always installs an IconAlertHandler.
     */
    @Override
    protected IconAlertHandler getHandler() {
        return (IconAlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        void onCancel();

        void onConfirm();
    }

    /**
     * Defaults: both buttons size 18, content size 14, colors from DialogConfig, icon 0.
     * content(String) and content(String[]) fill separate fields, and build prefers a non-empty
     * array.
     */
    public static class Builder {

        //图标
        private int icon;
        //内容
        private String content;
        private String[] contents;
        private int contentSize = 14;
        private int[] contentSizes;
        private int contentColor = DialogConfig.getNormalColor();
        private int[] contentColors;

        //取消文字
        private String cancel = "取消";
        private int cancelSize = 18;
        private int cancelColor = DialogConfig.getNormalColor();
        //确认文字
        private String confirm = "确认";
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();

        public Builder() {

        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder content(String[] contents) {
            this.contents = contents;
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

        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder contentSizes(int[] contentSizes) {
            this.contentSizes = contentSizes;
            return this;
        }

        public Builder contentColors(int[] contentColors) {
            this.contentColors = contentColors;
            return this;
        }

        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        /**
         * Uses a default IconAlertHandler.
         */
        public IconAlertDialog build() {
            return build(null);
        }

        public IconAlertDialog build(IconAlertHandler handler) {
            if (null == handler) {
                handler = new IconAlertHandler();
            }
            IconAlertDialog dialog = new IconAlertDialog();
            dialog.handler = handler;
            //icon
            dialog.icon = icon;
            //内容
            String[] contents = this.contents;
            if (null == contents || contents.length <= 0) {
                contents = new String[1];
                contents[0] = content;
            }
            dialog.contents = contents;
            int[] contentColors = this.contentColors;
            if (null == contentColors || contentColors.length <= 0) {
                contentColors = new int[1];
                contentColors[0] = contentColor;
            }
            dialog.contentColors = contentColors;
            int[] contentSizes = this.contentSizes;
            if (null == contentSizes || contentSizes.length <= 0) {
                contentSizes = new int[1];
                contentSizes[0] = contentSize;
            }
            dialog.contentSizes = contentSizes;
            //取消
            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;
            //确认
            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            return dialog;
        }
    }

    /**
     * Fixes the window at wrap-content width and centered, returns false for both isCancelable and
     * isOutCancelable, and dismisses on either button. A subclass can override isCancelDismiss or
     * isConfirmDismiss to keep the dialog open.
     */
    public static class IconAlertHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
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

        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }
}
