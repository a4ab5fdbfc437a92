/*
 * Builds a bottom dialog with one text field for entering a comment, reusing the setter API of
 * EnterTextDialogBuilder while keeping its own copies of the settings. The setters store the
 * title, hint, default text, length cap and outside-touch flag. show() reads them to build a new
 * dialog, keeps it in mDialog, and wires the cancel and submit views to the
 * EnterTextDialogCallback. Submit passes the trimmed text to onConfirm, and its return value
 * decides whether the dialog closes, so a caller can keep the dialog open to reject the input.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseCommentEditDialogBuilder extends EnterTextDialogBuilder {
    private Context mContext;
    private String mTitle;
    /**
     * This hard cap is enforced by a LengthFilter in show(), and the counter under the field shows
     * the current length against it.
     */
    private int mMaxLength = 200;
    private int mMinLength = 1;
    private String mHint;
    private String mDefaultText;
    private String mEmptyAlert;
    private EnterTextDialogCallback mCallback;
    /**
     * Set by show() and cleared to null after cancel or after a submit that dismisses, so
     * getDialog() returns null before the first show and after those closes.
     */
    private Dialog mDialog;
    /**
     * Defaults to false, so touches outside the dialog don't close it unless a caller enables
     * that.
     */
    private boolean mCanceledOnTouchOutside = false;

    public HouseCommentEditDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public HouseCommentEditDialogBuilder setEnterTextCallback(HouseCommentEditDialogBuilder.EnterTextDialogCallback callback){
        mCallback = callback;
        return this;
    }

    @Override
    public HouseCommentEditDialogBuilder setTitle(String title){
        mTitle = title;
        return this;
    }

    @Override
    public HouseCommentEditDialogBuilder setHint(String hint){
        mHint = hint;
        return this;
    }

    /**
     * 设置输入框可输入内容的长度上限，如果没有设置，默认上限200
     * @param maxLength 长度上限
     * @return 对象自身
     */
    @Override
    public HouseCommentEditDialogBuilder setTextMaxLength(int maxLength){
        mMaxLength = maxLength;
        return this;
    }

    public HouseCommentEditDialogBuilder setTextMinLength(int minLength){
        mMinLength = minLength;
        return this;
    }

    /**
     * 设置输入框的默认值
     * @param text 默认值
     * @return 对象自身
     */
    @Override
    public HouseCommentEditDialogBuilder setDefaultText(String text){
        mDefaultText = text;
        return this;
    }

    /**
     * 设置当外部点击事件，Dialog能否消失
     * @param enable true点击外部会消失
     * @return 对象本身
     */
    @Override
    public HouseCommentEditDialogBuilder setCanceledOnTouchOutside(boolean enable) {
        mCanceledOnTouchOutside = enable;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public EnterTextDialogBuilder setEmptyAlertText(String text){
        // A null argument falls back to the inherited default string resource, and any other text,
        // even an empty one, is stored as given.
        if (text == null) {
            mEmptyAlert = mContext.getString(DEFAULT_EMPTY_ALDERT);
        } else {
            mEmptyAlert = text;
        }
        return this;
    }

    @Override
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        mDialog = dialog;
        View contentView = LayoutInflater.from(mContext)
                .inflate(com.cydetec.link.house.R.layout.enter_comment_text_dialog, null);
        if (!TextUtils.isEmpty(mTitle)){
            ((TextView) contentView.findViewById(R.id.title)).setText(mTitle);
        }
        final EditText editText = (EditText) contentView.findViewById(R.id.edittext);
        final TextView leftText = (TextView) contentView.findViewById(R.id.left_text);
        // The filter rejects typed or pasted characters beyond mMaxLength, so with the default of
        // 200 the field never holds more than 200 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        if(!TextUtils.isEmpty(mDefaultText)){
            // The default text goes in through UIUtils.setTextFromHtml, and the cursor is then
            // moved to its end.
            UIUtils.setTextFromHtml(editText, mDefaultText);
            editText.setSelection(editText.length());
        }
        // The counter starts at the untrimmed field length.
        leftText.setText(editText.length() + "/" + mMaxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so with the default cap an input of "ab  " reads 2/200.
                int left = s.toString().trim().length();
                leftText.setText(left + "/" + mMaxLength);
            }
        });
        if(!TextUtils.isEmpty(mHint)){
            editText.setHint(mHint);
        }
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the bridge means the click is handled, and onCancel and
                // dismissal are skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // onCancel runs before dismissal, and clearing mDialog makes a later getDialog()
                // return null.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
                mDialog = null;
            }
        });
        contentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                String text = editText.getText().toString().trim();
                boolean isDismiss = true;
                // With no callback the dialog always closes; with a callback, returning false
                // keeps it open with mDialog still set.
                if (mCallback != null) {
                    isDismiss = mCallback.onConfirm(text);
                }
                if (isDismiss) {
                    dialog.dismiss();
                    mDialog = null;
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        dialog.show();
        // This is applied after show(), so the outside-touch setting holds for this dialog.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        DialogUtils.layoutDialogMatchParent(dialog);
    }

    public interface EnterTextDialogCallback{
        /**
         * Receives the trimmed text, which may be empty; returning true closes the dialog.
         */
        boolean onConfirm(String data);
        void onCancel();
    }

}
