/*
 * Shows a non-cancelable, centered dialog that displays one integer countdown value. The Builder
 * sets the starting number, bindView renders it when the view is created, and the caller pushes
 * new values through updateCountDown. Because the value is also stored in a field, an update made
 * before the view exists is not lost.
 */
package com.ke.common.live.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.compose.dialog.BaseDialog;

public class CountDownDialog extends BaseDialog {
    private int countDown;

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_count_down_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tvCountDown = findViewById(R.id.tv_prepare_count_down);
        tvCountDown.setText(String.valueOf(countDown));
    }

    /**
     * The field is written first and the view is updated only if it can be found. A call made
     * before the view exists therefore still shows its number once bindView runs.
     */
    public void updateCountDown(int countDown){
        this.countDown = countDown;
        TextView tvCountDown = findViewById(R.id.tv_prepare_count_down);
        if(tvCountDown != null){
            tvCountDown.setText(String.valueOf(countDown));
        }
    }

    public static class Builder {
        private int countDown;

        public Builder countDown(int countDown) {
            this.countDown = countDown;
            return this;
        }

        public CountDownDialog build() {
            return build(null);
        }

        public CountDownDialog build(CountDownDialog.CountDownHandler handler) {
            if (handler == null) handler = new CountDownDialog.CountDownHandler();
            CountDownDialog dialog = new CountDownDialog();
            dialog.handler = handler;
            dialog.countDown = countDown;
            return dialog;
        }
    }

    /**
     * Returning false for both cancel checks means back presses and outside touches cannot close
     * the dialog. Only code can dismiss it.
     */
    public static class CountDownHandler extends SimpleHandler {

        @Override
        protected int getDialogTheme(){
            return R.style.CommonLiveCountDownDialogStyle;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected boolean isCancelable() {
            return false;
        }
    }
}
