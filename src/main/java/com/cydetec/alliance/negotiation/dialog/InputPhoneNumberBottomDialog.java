/*
 * Bottom dialog that asks for a phone number and reports the result through a Callback. The
 * constructor inflates the layout and wires all listeners at once, so setData and setCallback are
 * meant to be chained after construction. Submit checks the trimmed text: empty or shorter than 11
 * characters shows a toast and keeps the dialog open; otherwise it calls onConfirm and dismisses.
 * Cancel calls onCancel and then dismisses.
 */
package com.cydetec.alliance.negotiation.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 输入房主手机号 or 客户手机号
 */

public class InputPhoneNumberBottomDialog extends SafeDialog implements View.OnClickListener {
    private Callback mCallback;
    private EditText mEditText;
    private TextView mSubmit;
    private Context mContext;
    private String mDefaultText;

    public interface Callback {

        void onConfirm(String phoneNumber);

        void onCancel();
    }

    public InputPhoneNumberBottomDialog(Context context) {
        // The default theme comes from the common module's R, while every layout and id used below
        // comes from the negotiation module's R.
        this(context, R.style.dialog_at_bottom_ShowSoftInput);
    }

    public InputPhoneNumberBottomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initDialog();
    }

    /**
     * Returns this so it can be chained with setCallback; an empty or null value leaves the field
     * as it is.
     */
    public InputPhoneNumberBottomDialog setData(String defaultText) {
        mDefaultText = defaultText;
        // 对话框已在构造时初始化，这里补充填入默认值
        if (!TextUtils.isEmpty(mDefaultText)) {
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mDefaultText.length());
        }
        return this;
    }

    public InputPhoneNumberBottomDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    private void initDialog() {
        View viewContent = LayoutInflater.from(mContext)
                .inflate(com.cydetec.alliance.negotiation.R.layout.dialog_layout_enter_host_phone_number, null);
        mEditText = (EditText) viewContent.findViewById(com.cydetec.alliance.negotiation.R.id.edittext);
        mSubmit = (TextView) viewContent.findViewById(com.cydetec.alliance.negotiation.R.id.submit);

        if (!TextUtils.isEmpty(mDefaultText)) {
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mDefaultText.length());
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher fires only on edits, so until the first edit the button keeps the
                // enabled state the layout gives it. Whitespace-only text enables the button, but
                // submitInput trims it and rejects it as empty.
                mSubmit.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        viewContent.findViewById(com.cydetec.alliance.negotiation.R.id.cancel).setOnClickListener(this);
        viewContent.findViewById(com.cydetec.alliance.negotiation.R.id.submit).setOnClickListener(this);
        setContentView(viewContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap outside does not close the dialog, so with a tap the user leaves only through the
        // cancel or submit handlers.
        setCanceledOnTouchOutside(false);
        DialogUtils.layoutDialogMatchParent(this);
    }

    private void cancelDialog() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
        this.dismiss();
    }

    private void submitInput() {
        String input = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtilWrapper.toast(com.cydetec.alliance.negotiation.R.string.invite_host_phone_number_empty);
            return;
        }
        // Only the character count is checked, not whether the characters are digits. "12345" (5
        // characters) is rejected, and any trimmed text of 11 or more characters passes.
        if (input.length() < 11) {
            ToastUtilWrapper.toast(com.cydetec.alliance.negotiation.R.string.invite_host_phone_number_wrong);
            return;
        }
        // The callback receives the trimmed text and runs before dismiss; with no callback set, a
        // valid entry just closes the dialog.
        if (mCallback != null) {
            mCallback.onConfirm(input);
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is swallowed and neither cancel nor
        // submit runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == com.cydetec.alliance.negotiation.R.id.cancel) {
            cancelDialog();
        } else if (v.getId() == com.cydetec.alliance.negotiation.R.id.submit) {
            submitInput();
        }
    }
}
