/*
 * Shows a centered alert with a title, multi-part content and cancel/confirm buttons; when a
 * BasicModel is set it uses the parent dialog's layout and binding instead. Builder collects
 * texts, sizes and colors, applying defaults, and build copies them into a new dialog together
 * with an AlertHandler. bindView pushes the stored values into the layout's views and wires both
 * buttons. On a click, the handler's flags decide whether the dialog dismisses, and then the
 * OnClickListener is called. That listener is read only at click time, so setOnClickListener may
 * be called after build.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class AlertDialog extends BasicDialog {

    /**
     * Only Builder.build assigns these fields. After build, contents, contentSizes and
     * contentColors are each a non-null array of at least one element.
     */
    private String cancel;
    private String confirm;
    private String title;
    private String[] contents;
    private int[] contentSizes;
    private int[] contentColors;

    private int titleSize;
    private int titleColor;


    private int cancelSize;
    private int cancelColor;
    private int confirmSize;
    private int confirmColor;
    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        // A dialog built with a model shows the model's layout instead.
        if (getModel() != null) {
            return super.getLayoutRes();
        }
        return R.layout.dialog_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        // With a model, the parent binds the view and none of the fields below are read, so title,
        // content and button settings have no effect.
        if (getModel() != null) {
            super.bindView(view);
            return;
        }

        // The one-argument TextView.setTextSize takes scaled-pixel units, so a builder size such
        // as 20 means 20sp.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        // Content goes in as parallel arrays of text, sizes and colors. build guarantees each
        // array has at least one element, but not that their lengths match.
        SpannableTextView tvContent = (SpannableTextView) findViewById(R.id.tv_content);
        tvContent.setColors(contentColors);
        tvContent.setSizes(contentSizes);
        tvContent.setContents(contents);

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);

        TextView tvConfrim = (TextView) findViewById(R.id.tv_confirm);
        tvConfrim.setTextSize(confirmSize);
        tvConfrim.setTextColor(confirmColor);
        tvConfrim.setText(confirm);

        // If the analytics bridge's onViewClick returns 1, the click is dropped entirely: no
        // dismissal and no callback. Otherwise the dialog dismisses first, if the handler allows
        // it, and the listener then hears onCancel. With no listener the click only dismisses.
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Follows the same order as cancel, but consults isConfirmDismiss and calls onConfirm.
        tvConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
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

    /**
     * Narrows the inherited handler. build always stores an AlertHandler or a subclass of it, so
     * the cast holds for dialogs made by Builder.
     */
    @Override
    protected AlertHandler getHandler() {
        return (AlertHandler) super.getHandler();
    }

    /**
     * By default both buttons dismiss and the handler reports center gravity and wrap-content
     * width. Pass a subclass to build(AlertHandler) to keep the dialog open on a button or to
     * change its placement.
     */
    public static class AlertHandler extends SimpleHandler {

        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Defaults are title 20, content 14 and buttons 18; the confirm text uses DialogConfig's
     * select color and all other text uses its normal color.
     */
    public static class Builder {
        private String title;
        private String content, cancel = "取消", confirm = "确认";
        private String[] contents;
        private int titleColor = DialogConfig.getNormalColor(), contentColor = DialogConfig.getNormalColor(), cancelColor = DialogConfig.getNormalColor(), confirmColor = DialogConfig.getSelectColor();
        private int         titleSize = 20, contentSize = 14, cancelSize = 18, confirmSize = 18;
        private int[]       contentColors;
        private int[]       contentSizes;
        private BasicModel  model;

        /**
         * A non-null model makes the dialog use the parent's layout and binding, so every other
         * setting on this builder stops showing.
         */
        public Builder model(BasicModel model) {
            this.model = model;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * This single string is used only when content(String[]) has not supplied a non-empty
         * array.
         */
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

        /**
         * A non-empty array here overrides the single contentSize. For example, contentSizes(new
         * int[]{14, 18}) ignores contentSize entirely.
         */
        public Builder contentSizes(int[] contentSizes) {
            this.contentSizes = contentSizes;
            return this;
        }

        /**
         * This works like contentSizes: a non-empty array replaces the single contentColor.
         */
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

        public AlertDialog build() {
            return build(null);
        }

        /**
         * Each call creates a new dialog and a new default handler when none is given, so one
         * builder can produce several dialogs.
         */
        public AlertDialog build(AlertHandler handler) {
            if (handler == null) {
                handler = new AlertHandler();
            }
            AlertDialog dialog = new AlertDialog();
            dialog.handler = handler;
            dialog.setModel(model);
            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            // A null or empty array becomes a one-element array holding the single content string,
            // which may itself be null. The array is kept out of the builder, so a later build
            // follows a later content(String) call.
            String[] contents = this.contents;
            if (contents == null || contents.length <= 0) {
                contents = new String[1];
                contents[0] = content;
            }

            dialog.contents = contents;
            // The same fallback applies here. With no contentColors set, the dialog gets
            // {contentColor}, which is the normal color unless changed.
            int[] contentColors = this.contentColors;
            if (contentColors == null || contentColors.length <= 0) {
                contentColors = new int[1];
                contentColors[0] = contentColor;
            }

            dialog.contentColors = contentColors;
            int[] contentSizes = this.contentSizes;
            if (contentSizes == null || contentSizes.length <= 0) {
                contentSizes = new int[1];
                contentSizes[0] = contentSize;
            }

            dialog.contentSizes = contentSizes;
            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;
            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            return dialog;
        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed, when the handler allows
     * dismissal.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
