/*
 * Collects one piece of text in a bottom dialog. The setters only store the title, hint, default
 * text, length limit, empty-text alert, outside-touch flag and callback; show() reads them all and
 * builds a new dialog on each call. A counter under the field tracks the text length against the
 * limit, and confirm hands the trimmed text to the callback. Empty input is blocked only after
 * setEmptyAlertText has been called; by default an empty string is confirmed.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class EnterTextDialogBuilder {
    public interface EnterTextDialogCallback {
        void onConfirm(String text);

        void onCancel();
    }

    public static final int DEFAULT_EMPTY_ALDERT = R.string.cannot_empty;

    private Context mContext;

    /**
     * Stays null until setEmptyAlertText runs, and while it is null empty input passes through
     * confirm.
     */
    private String mEmptyAlert;

    /**
     * The limit used by both the input length filter and the counter; defaults to 200.
     */
    private int mMaxLength = 200;
    private String mTitle;
    private String mHint;
    private String mDefaultText;
    private boolean mCanceledOnTouchOutside = false;

    private EnterTextDialogCallback mCallback;

    public EnterTextDialogBuilder(Context context) {
        this.mContext = context;
    }

    public EnterTextDialogBuilder setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        return this;
    }

    public EnterTextDialogBuilder setEnterTextCallback(EnterTextDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public EnterTextDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public EnterTextDialogBuilder setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    /**
     * Writes the same field as setMaxLength, so whichever setter is called last wins.
     */
    public EnterTextDialogBuilder setTextMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        return this;
    }

    public EnterTextDialogBuilder setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
        return this;
    }

    public EnterTextDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.mCanceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * set null to use the default alert text.
     */
    public EnterTextDialogBuilder setEmptyAlertText(String emptyAlert) {
        // A null argument falls back to the cannot_empty string, which still switches the empty
        // check on.
        if (emptyAlert == null) {
            mEmptyAlert = mContext.getString(DEFAULT_EMPTY_ALDERT);
        }else {
            mEmptyAlert = emptyAlert;
        }
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        View root = LayoutInflater.from(mContext).inflate(R.layout.enter_text_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView tvTitle = (TextView) root.findViewById(R.id.title);
            tvTitle.setText(mTitle);
        }

        final EditText editText = (EditText) root.findViewById(R.id.edittext);
        final TextView leftText = (TextView) root.findViewById(R.id.left_text);
        InputFilter[] filters = new InputFilter[] {
                new InputFilter.LengthFilter(mMaxLength),
        };

        // The length filter stops typing or pasting beyond mMaxLength characters.
        editText.setFilters(filters);
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
            // Moves the cursor to the end of the prefilled text.
            editText.setSelection(editText.length());
        }
        // The first counter uses the raw length, for example "5/200" for a five-character default
        // text.
        leftText.setText(editText.length()+"/"+mMaxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After any edit the counter shows the trimmed length, so leading and trailing
                // spaces are not counted: "  ab " shows 2/200.
                int leftLength = editable.toString().trim().length();
                leftText.setText(leftLength+"/"+mMaxLength);

            }
        });
        if (!TextUtils.isEmpty(mHint)) {
            editText.setHint(mHint);
        }
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() { //确认
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                String editString = editText.getText().toString().trim();
                // If the trimmed text is empty and an alert is set, only a toast shows and the
                // dialog stays open. Otherwise the trimmed text, which may be empty, goes to the
                // callback and the dialog is dismissed.
                if (TextUtils.isEmpty(editString) && mEmptyAlert != null) {
                    ToastUtilWrapper.toast(mEmptyAlert);
                }else {
                    if (mCallback != null) {
                        mCallback.onConfirm(editString);
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Applied after show(), from the builder's flag, which defaults to false.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // Forces the window to full width and height, over the wrap_content height given to
        // setContentView.
        DialogUtils.layoutDialogMatchParent(dialog);
    }
}
