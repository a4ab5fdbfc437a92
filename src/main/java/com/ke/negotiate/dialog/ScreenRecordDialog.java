package com.ke.negotiate.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ke.negotiate.R;

/**
 * Tells the user that the screen recording has been saved (shown for a moment when the user comes
 * back to the trade room).
 */
public class ScreenRecordDialog extends BaseDialog {

    @Override
    protected int getLayoutRes() {
        return R.layout.nego_dialog_screen_record_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText("录屏已完成");
    }

    public static class Builder {

        public ScreenRecordDialog build() {
            ScreenRecordDialog dialog = new ScreenRecordDialog();
            dialog.handler = new ScreenRecordHandler();
            return dialog;
        }
    }

    public static class ScreenRecordHandler extends SimpleHandler {
        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }
    }
}
