/*
 * A centred dialog made through Builder, which stores the title and tips and sets a handler that
 * only fixes the gravity. bindView fills the two text views from the stored fields and wires a
 * single confirm button that closes the dialog. updateTitle and updateTips store the new text and
 * also write it to the views once they exist, so a change made before the dialog binds still
 * shows.
 */
package com.ke.live.compose.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Tells that something of the room could not be loaded: a title, the tips and a button that
 * closes it. Title and tips can be changed while it is shown.
 */
public class LoadFialedDialog extends BaseDialog {
    private String title;
    private String tips;
    private TextView tvTitle;
    private TextView tvContent;

    public static class Builder {
        private String title;
        private String tips;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        public LoadFialedDialog build() {
            LoadFialedDialog dialog = new LoadFialedDialog();
            dialog.handler = new LoadFailedHandler();
            dialog.title = title;
            dialog.tips = tips;
            return dialog;
        }
    }

    public void updateTitle(String title) {
        this.title = title;
        // The view is null until bindView runs; the stored field carries the text until then.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void updateTips(String tips) {
        this.tips = tips;
        if (tvContent != null) {
            tvContent.setText(tips);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_load_failed_layout;
    }

    @Override
    protected void bindView(View root) {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(tips);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // The button text is set here in code, so it replaces any text the layout gives it.
        tvConfirm.setText("知道了");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics hook runs first; if it returns 1 the click stops there and the
                // dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });
    }

    private static class LoadFailedHandler extends BaseDialog.SimpleHandler {
        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }
}
