/*
 * Shows a centred alert sized to its content, with a title, a content text of one or more styled
 * segments and a single confirm button. The Builder copies its settings into a new dialog, turning
 * a single content string, size and colour into one-element arrays when the matching array is
 * missing or empty. bindView applies them to the views of dialog_single_alert_layout and wires the
 * confirm click. That click may dismiss the dialog, as SingleAlterHandler decides, and then calls
 * the listener.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleAlertDialog extends BaseDialog {
    private String title, confirm;
    private String[] contents;
    private int titleSize, titleColor, confirmSize, confirmColor;
    private int[] contentSizes, contentColors;
    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView titleText = ((TextView) findViewById(R.id.tv_title));
        titleText.setTextSize(titleSize);
        titleText.setTextColor(titleColor);
        titleText.setText(title);

        SpannableTextView contentText = ((SpannableTextView) findViewById(R.id.tv_content));
        // Colours, sizes and segments go in as parallel arrays; the builder gives each at least
        // one entry, though it does not make their lengths match.
        contentText.setColors(contentColors);
        contentText.setSizes(contentSizes);
        contentText.setContents(contents);

        TextView confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setTextSize(confirmSize);
        confirmText.setTextColor(confirmColor);
        confirmText.setText(confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here, with no dismissal and
                // no callback.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Dismissal is requested before onConfirm runs.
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
    protected SingleAlterHandler getHandler() {
        // Builder.build always sets a SingleAlterHandler, so this cast holds for dialogs made
        // through it.
        return (SingleAlterHandler) super.getHandler();
    }

    /**
     * Read at click time, so it may be set after build.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onConfirm();
    }

    public static class Builder {
        private String title, confirm;
        /**
         * Used only when the content(String[]) overload was given nothing or an empty array.
         */
        private String content;
        private String[] contents;
        private int[] contentSizes, contentColors;
        private int titleSize = 20, titleColor = DialogConfig.getNormalColor(), contentSize = 14, contentColor = DialogConfig.getNormalColor(), confirmSize = 18, confirmColor = DialogConfig.getSelectColor();

        public Builder() {
            // Default confirm label; the title has no default and stays null unless set.
            confirm = "确认";
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }
        /**
         * Segments given here take priority over the single content string in build.
         */
        public Builder content(String[] contents) {
            this.contents = contents;
            return this;
        }
        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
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

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public SingleAlertDialog build() {
            return build(null);
        }

        public SingleAlertDialog build(SingleAlterHandler handler) {
            if (handler == null) {
                handler = new SingleAlterHandler();
            }
            SingleAlertDialog dialog = new SingleAlertDialog();
            dialog.handler = handler;
            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;
            // Example: content("Saved") with no array gives {"Saved"}; with contentSizes unset the
            // sizes become {14}, the default contentSize.
            if(contents==null||contents.length<=0){
                dialog.contents=new String[1];
                dialog.contents[0]=content;
            } else {
                dialog.contents = contents;
            }
            if(contentColors==null||contentColors.length<=0){
                dialog.contentColors=new int[1];
                dialog.contentColors[0]=contentColor;
            } else {
                dialog.contentColors=contentColors;
            }
            if(contentSizes==null||contentSizes.length<=0){
                dialog.contentSizes=new int[1];
                dialog.contentSizes[0]=contentSize;
            } else {
                dialog.contentSizes=contentSizes;
            }
            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            return dialog;
        }
    }

    public static class SingleAlterHandler extends BaseDialog.SimpleHandler {

        /**
         * Returns true, so confirm closes the dialog by default; a subclass passed to
         * build(handler) can keep it open.
         */
        protected boolean isConfirmDismiss() {
            return true;
        }

        protected int getWidth() {
            // WRAP_CONTENT width with centre gravity sizes the alert to its content in the middle
            // of the screen.
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        public int getGravity() {
            return Gravity.CENTER;
        }
    }
}
