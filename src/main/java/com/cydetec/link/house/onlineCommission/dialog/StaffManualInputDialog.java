/*
 * Shows a centered dialog where a staff member's name and number are typed by hand, and passes the
 * result to a listener as a SelectStaffInfoVo. Two text watchers keep one flag per field and
 * enable the complete button only while both fields hold text. Tapping complete copies the name
 * into userName and the number into licenceId, dismisses the dialog, then calls the listener.
 * ManualInputDialogBuilder creates the dialog and attaches a handler that sets its width, height,
 * dimming, gravity and cancel behavior.
 */
package com.cydetec.link.house.onlineCommission.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.link.house.R;
import com.cydetec.link.house.onlineCommission.bean.SelectStaffInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class StaffManualInputDialog extends BaseDialog {

    private OnStaffManualDialogListener mManualDialogListener;

    private SelectStaffInfoVo mStaffInfoVo;
    /**
     * Each flag is true while its field is non-empty, and the button is enabled only when both are
     * true.
     */
    private boolean isCompleteManualName;
    private boolean isCompleteManualNumber;

    @Override
    protected int getLayoutRes() {
        return R.layout.house_online_manual_input_dialog;
    }

    @Override
    protected void bindView(View dialogView) {
        final EditText etManualName = dialogView.findViewById(R.id.et_dialog_manual_name);
        final EditText etManualNumber = dialogView.findViewById(R.id.et_dialog_manual_number);
        ImageView ivDialogManualDismiss = dialogView.findViewById(R.id.iv_dialog_manual_dismiss);
        final TextView tvManualComplete = dialogView.findViewById(R.id.tv_dialog_manual_complete);

        etManualName.addTextChangedListener(new InnerTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a zero-length field counts as missing, so a field holding just spaces still
                // marks it complete.
                isCompleteManualName = !TextUtils.isEmpty(s);
                changeCompleteState(tvManualComplete, isCompleteManualName && isCompleteManualNumber);
            }
        });
        etManualNumber.addTextChangedListener(new InnerTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isCompleteManualNumber = !TextUtils.isEmpty(s);
                changeCompleteState(tvManualComplete, isCompleteManualName && isCompleteManualNumber);
            }
        });

        tvManualComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                // A new object is built on every tap, and the text is copied as typed, without
                // trimming.
                mStaffInfoVo = new SelectStaffInfoVo();
                mStaffInfoVo.userName = etManualName.getText().toString();
                mStaffInfoVo.licenceId = etManualNumber.getText().toString();
                // The dialog is dismissed before the listener is told, and the listener call is
                // skipped if none was set.
                dismiss();
                if (mManualDialogListener != null) {
                    mManualDialogListener.onCompleteClickListener(mStaffInfoVo);
                }
            }
        });
        ivDialogManualDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                dismiss();
            }
        });
        // The button starts unclickable because the watchers react only to edits, so it stays off
        // until both fields have been typed into.
        tvManualComplete.setClickable(false);
    }

    public void setManualDialogListener(OnStaffManualDialogListener listener) {
        mManualDialogListener = listener;
    }

    /**
     * Switches the button between the main color and clickable, or grey and unclickable.
     */
    private void changeCompleteState(TextView tvManualComplete, boolean isEnable) {
        if (isEnable) {
            tvManualComplete.setTextColor(UIUtils.getColor(R.color.main_color));
            tvManualComplete.setClickable(true);
        } else {
            tvManualComplete.setTextColor(UIUtils.getColor(R.color.color_999999));
            tvManualComplete.setClickable(false);
        }
    }

    public interface OnStaffManualDialogListener {
        void onCompleteClickListener(SelectStaffInfoVo blockItemVo);
    }

    /**
     * Leaves the two unused callbacks empty so each watcher above overrides only afterTextChanged.
     */
    private abstract class InnerTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public static class ManualInputDialogBuilder {

        public StaffManualInputDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by the default ManualInputDialogHandler, so build() and
         * build(null) produce the same dialog.
         */
        public StaffManualInputDialog build(ManualInputDialogHandler dialogHandler) {
            if (dialogHandler == null) {
                dialogHandler = new ManualInputDialogHandler();
            }

            StaffManualInputDialog dialog = new StaffManualInputDialog();
            dialog.handler = dialogHandler;
            return dialog;
        }
    }

    public static class ManualInputDialogHandler extends BaseDialog.SimpleHandler {

        @Override
        protected int getWidth() {
            // The width is 300 dp converted to pixels for the current screen.
            return UIUtils.dip2px(UIUtils.getContext(), 300);
        }

        @Override
        protected int getHeight() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected float getDimAmount() {
            // A dim amount of zero leaves the screen behind the dialog undarkened.
            return 0.0f;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isCancelable() {
            return true;
        }

        /**
         * With both cancel options on, the dialog can close without a tap on complete, and in that
         * case the listener is never called.
         */
        @Override
        protected boolean isOutCancelable() {
            return true;
        }
    }

}
