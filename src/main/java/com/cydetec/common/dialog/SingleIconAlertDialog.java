/*
 * Builds a centered alert with one icon, a multi-part styled message and a single confirm button.
 * A Builder collects settings, and build() copies them into a new dialog along with a
 * SingleIconAlertHandler that fixes width, gravity and whether confirming dismisses. When the view
 * is bound, bindView pushes the copied values into the layout's views and wires the confirm
 * button. On click, the button consults the handler before notifying the OnClickListener. The
 * listener field is read at click time, so it can be set before or after the view is bound.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleIconAlertDialog extends BaseDialog {
    private int icon;
    private String title;
    private String[] contents;
    private int[] contentSizes;
    private int[] contentColors;

    private int confirmSize;
    private int confirmColor;
    private int titleSize;
    private int titleColor;
    private String confirm;

    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_icon_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        ImageView imageView = (ImageView) findViewById(R.id.img_icon);
        // Any non-negative id is applied, including the Builder's default of 0 when icon() was
        // never called; only a negative id leaves the layout's image as it is.
        if(icon >= 0)
            imageView.setImageResource(icon);

        // Each of the three arrays holds at least one element after build(), but their lengths
        // need not match, e.g. three contents with the default one-element color and size arrays.
        SpannableTextView spannableTextView = (SpannableTextView)findViewById(R.id.tv_content);
        spannableTextView.setColors(contentColors);
        spannableTextView.setSizes(contentSizes);
        spannableTextView.setContents(contents);

        final TextView confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        // The int widens to TextView.setTextSize(float), so the Builder default of 18 means 18sp.
        confirmTextView.setTextSize(confirmSize);
        confirmTextView.setTextColor(confirmColor);
        confirmTextView.setText(confirm);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here, with neither dismissal
                // nor the listener.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The default handler always returns true; passing a subclass that overrides
                // isConfirmDismiss to build(handler) keeps the dialog open. dismiss() is requested
                // before onConfirm() runs.
                if(getHandler().isConfirmDismiss()){
                    dismiss();
                }
                // With no listener set, the click only dismisses.
                if(null != listener)
                    listener.onConfirm();
            }
        });

    }

    @Override
    protected SingleIconAlertHandler getHandler() {
        // The cast holds for dialogs made by Builder.build, which always stores a
        // SingleIconAlertHandler, either the default or the caller's subclass.
        return (SingleIconAlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Defaults are wrap-content width, centered gravity, and confirm always dismisses; subclass
     * and pass to build(handler) to change any of them.
     */
    public static class SingleIconAlertHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }

        protected boolean isConfirmDismiss(){
            return true;
        }
    }

    public static class Builder {
        private String content;
        private int[] contentColors;
        private int[] contentSizes;
        private String[] contents;

        private int contentSize = 14;
        /**
         * DialogConfig colors are read when the Builder is constructed, not when build() runs.
         */
        private int contentColor = DialogConfig.getNormalColor();

        private int icon;
        private String confirm = "确认";

        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();


        /**
         * 设置图标
         * @param icon
         */
        public Builder icon(@DrawableRes int icon){
            this.icon = icon;
            return this;
        }

        /**
         * 设置描述
         * @param content
         */
        public Builder content(String content){
            this.content = content;
            return this;
        }

        /**
         * 设置描述(可变)
         * @param contents
         */
        public Builder content(String[] contents){
            this.contents = contents;
            return this;
        }

        /**
         * 设置确认按钮文字
         * @param confirm
         */
        public Builder confirm(String confirm){
            this.confirm = confirm;
            return this;
        }

        /**
         * 设置描述字体大小
         * @param contentSize
         */
        public Builder contentSize(int contentSize){
            this.contentSize = contentSize;
            return this;
        }

        /**
         * 设置描述字体颜色
         * @param contentColor
         */
        public Builder contentColor(int contentColor){
            this.contentColor = contentColor;
            return this;
        }

        /**
         * 设置描述字体大小(可变)
         * @param contentSizes
         */
        public Builder contentSizes(int[] contentSizes){
            this.contentSizes = contentSizes;
            return this;
        }

        /**
         * 设置描述字体颜色(可变)
         * @param contentColors
         */
        public Builder contentColors(int[] contentColors){
            this.contentColors = contentColors;
            return this;
        }

        /**
         * 设置确认按钮字体大小
         * @param confirmSize
         */
        public Builder confirmSize(int confirmSize){
            this.confirmSize = confirmSize;
            return this;
        }

        /**
         * 设置确认按钮字体颜色
         * @param confirmColor
         */
        public Builder confirmColor(int confirmColor){
            this.confirmColor = confirmColor;
            return this;
        }

        public SingleIconAlertDialog build(){
            return build(null);
        }
        /**
         * Passing null installs a fresh SingleIconAlertHandler. Each call creates a new dialog, so
         * one Builder can produce several.
         */
        public SingleIconAlertDialog build(SingleIconAlertHandler handler){
            if(handler == null)
                handler = new SingleIconAlertHandler();
            SingleIconAlertDialog dialog = new SingleIconAlertDialog();
            dialog.handler = handler;

            dialog.icon = icon;

            // A non-null, non-empty contents array wins over content(String). Example: only
            // content("Saved") set gives contents {"Saved"}, contentColors {normal color} and
            // contentSizes {14}.
            if(contents == null || contents.length <= 0){
                // This fallback writes only to the dialog, so a later build() call reflects any
                // content() change made in between.
                dialog.contents = new String[1];
                dialog.contents[0] = content;
            } else {
                // A non-empty array is the caller's own array, not a copy, so editing it before
                // the view is bound changes what the dialog receives.
                dialog.contents = contents;
            }

            if(contentColors == null || contentColors.length <= 0){
                dialog.contentColors = new int[1];
                dialog.contentColors[0] = contentColor;
            } else {
                dialog.contentColors = contentColors;
            }


            if(contentSizes == null || contentSizes.length <= 0){
                dialog.contentSizes = new int[1];
                dialog.contentSizes[0] = contentSize;
            } else {
                dialog.contentSizes = contentSizes;
            }

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            return dialog;
        }
    }

    public interface OnClickListener{
        void onConfirm();
    }
}
