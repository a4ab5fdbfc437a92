/*
 * Shows a centered, wrap-sized loading dialog with one text line and the background dimmed to
 * half. Builder sets the text, with a default when none is given, and a LoadingHandler. bindView
 * writes the text once, and updateContent changes it later.
 */
package com.ke.live.compose.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.live.compose.R;

public class LoadingDialog extends BaseDialog {

    private String content;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_loading_layout;
    }

    @Override
    protected void bindView(View view) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    /**
     * The field is always updated, so a later bindView shows the new text; the view is touched
     * only when it is found.
     */
    public void updateContent(String content) {
        this.content = content;
        TextView tvLoadingContent = (TextView) findViewById(R.id.tv_content);
        if (tvLoadingContent != null) {
            tvLoadingContent.setText(content);
        }
    }

    @Override
    protected LoadingHandler getHandler() {
        if (handler == null) {
            handler = new LoadingHandler();
        }
        return (LoadingHandler) super.getHandler();
    }

    /**
     * Back press cancels the dialog, but a touch outside does not.
     */
    public static class LoadingHandler extends BaseDialog.SimpleHandler {

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected float getDimAmount() {
            return 0.5f;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.CommonLiveLoadingDialogStyle;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected boolean isCancelable() {
            return true;
        }

    }

    public static class Builder {

        /**
         * Default text used when content(...) is never called.
         */
        private String content = "正在加载";

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public LoadingDialog build() {
            return build(null);
        }

        public LoadingDialog build(LoadingHandler handler) {
            handler = handler == null ? new LoadingHandler() : handler;
            LoadingDialog dialog = new LoadingDialog();
            dialog.handler = handler;
            dialog.content = this.content;
            return dialog;
        }

    }

}
