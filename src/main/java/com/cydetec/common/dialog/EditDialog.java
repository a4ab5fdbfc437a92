/*
 * Shows a text-entry dialog with a title, a multi-line field, an optional character counter and
 * cancel/confirm buttons, and passes the entered text to an OnClickListener. Builder holds
 * settings with defaults, and build copies them into a new dialog with an EditHandler, which
 * reports bottom gravity, match-parent width and no outside cancel. bindView configures the views
 * and attaches a length filter to the field. When maxValue is positive it also attaches a
 * DecimalDigitsInputFilter, which admits only unsigned decimals below maxValue with at most two
 * fraction digits. Dismissal, when the handler allows it, happens before the listener is called.
 */
package com.cydetec.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class EditDialog extends BaseDialog {

    /**
     * Only build assigns these fields. keyType also gains the multi-line flag inside bindView.
     */
    private String title;
    private String cancel, confirm, editHint, edit;
    private int titleColor, cancelColor, confirmColor, limitColor, editColor, editHintColor;
    private int limitSize, cancelSize, titleSize, confirmSize, editSize, editBackground, keyType;
    private int lengthFilter;
    private float maxValue;
    /**
     * This flag controls both the counter's visibility and whether a watcher keeps the counter
     * updated while typing.
     */
    private boolean                    enbaleLimit;
    private EditDialog.OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_edit_layout;
    }

    @Override
    protected void bindView(View view) {

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(titleSize);
        tvTitle.setText(title);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);

        final TextView tvLimit = (TextView) findViewById(R.id.tv_limit);
        tvLimit.setTextSize(limitSize);
        tvLimit.setTextColor(limitColor);
        // When the counter is disabled it is GONE, yet its text is still set further down.
        tvLimit.setVisibility(enbaleLimit ? View.VISIBLE : View.GONE);

        final EditText etContent = (EditText) findViewById(R.id.et_content);

        // Turning off single-line mode and horizontal scrolling lets long input wrap onto new
        // lines inside the field.
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        etContent.setHint(editHint);
        etContent.setTextSize(editSize);
        etContent.setTextColor(editColor);
        etContent.setHintTextColor(editHintColor);
        etContent.setBackgroundResource(editBackground);
        // The length filter always sits at index 0, and the decimal filter at index 1 only when
        // maxValue > 0; the builder default of -1 leaves plain text. Filters run in array order,
        // so the decimal filter sees text already cut to the length limit. A lengthFilter of 0
        // rejects every insertion.
        InputFilter[] filters = null;
        if (maxValue > 0) {
            filters = new InputFilter[2];
            filters[1] = new DecimalDigitsInputFilter(maxValue);
        } else {
            filters = new InputFilter[1];
        }
        filters[0] = new InputFilter.LengthFilter(lengthFilter);
        etContent.setFilters(filters);
        etContent.setText(edit);
        // ORing the multi-line flag into the stored type lets the keyboard enter line breaks for
        // any keyType. OR is idempotent, so running bindView again leaves the value unchanged.
        keyType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        etContent.setInputType(keyType);
        // setText runs after setFilters, so preset text longer than lengthFilter is cut: edit of 25
        // characters with limit 20 puts the cursor at 20 and shows "20/20".
        if (!TextUtils.isEmpty(edit)) {
            int length = etContent.getText().length();
            // Focus is requested before the focus listener below is attached, so this first focus
            // does not itself call showSoftInput.
            etContent.setFocusable(true);
            etContent.requestFocus();
            etContent.setSelection(length);
            tvLimit.setText(length + "/" + lengthFilter);
        } else {
            tvLimit.setText("0/" + lengthFilter);
        }
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点时显示软键盘
                if (hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) etContent.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // getSystemService can return null, and in that case the keyboard simply isn't
                    // shown.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(etContent, 0);
                    }
                }
            }
        });

        if (enbaleLimit) {
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String limitText = s.toString();
                    if (TextUtils.isEmpty(limitText)) {
                        limitText = "0/" + lengthFilter;
                        tvLimit.setText(limitText);
                    } else {
                        int length = limitText.length();
                        if (length > lengthFilter) {
                            length = lengthFilter;
                        }
                        limitText = length + "/" + lengthFilter;
                        tvLimit.setText(limitText);
                    }

                }
            });
        }

        // When onViewClick returns 1 the click is ignored. Otherwise the dialog dismisses if the
        // handler allows it, then the listener hears onCancel.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    // An empty field yields null rather than "" in onConfirm. The text is not
                    // trimmed, so two spaces arrive as "  ".
                    String text = TextUtils.isEmpty(etContent.getText()) ? null : etContent.getText().toString();
                    onClickListener.onConfirm(text);
                }
            }
        });
    }

    public void setOnClickListener(EditDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The cast holds for dialogs made by Builder, because build always stores an EditHandler.
     */
    @Override
    protected EditHandler getHandler() {
        return (EditHandler) super.getHandler();
    }

    public static class EditHandler extends SimpleHandler {

        /**
         * These two methods are package-private, unlike AlertHandler's protected ones, so only
         * subclasses in this package can override them to keep the dialog open.
         */
        boolean isCancelDismiss() {
            return true;
        }

        boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.KeyWordDialogStyle;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Defaults are size 14 for all text, a length limit of 20, TYPE_CLASS_TEXT, the counter off
     * and maxValue -1, which means no decimal filter. Confirm uses the select color.
     */
    public static class Builder {
        private String title;
        private String cancel = "取消", confirm = "确认", editHint = "请输入", edit;
        private int titleColor = DialogConfig.getNormalColor(), cancelColor = DialogConfig.getNormalColor(), confirmColor =
                DialogConfig.getSelectColor(), editColor = Color.parseColor("#243238"),
                editHintColor = Color.parseColor("#D2D2D2"), limitColor = DialogConfig.getNormalColor();
        private int titleSize = 14, cancelSize = 14, confirmSize = 14, editSize = 14, editBackground = R.drawable.rect_frame_bule,
                limitSize = 14;
        private int lengthFilter = 20, keyType = InputType.TYPE_CLASS_TEXT;
        private boolean enbaleLimit = false;
        private float maxValue = -1;

        public Builder title(String title) {
            this.title = title;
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

        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder limitSize(int limitSize) {
            this.limitSize = limitSize;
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

        public Builder limitColor(int limitColor) {
            this.limitColor = limitColor;
            return this;
        }

        public Builder edit(String edit) {
            this.edit = edit;
            return this;
        }

        public Builder editHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        public Builder editColor(int editColor) {
            this.editColor = editColor;
            return this;
        }

        public Builder editSize(int editSize) {
            this.editSize = editSize;
            return this;
        }

        public Builder editHintColor(int editHintColor) {
            this.editHintColor = editHintColor;
            return this;
        }

        public Builder editBackground(int editBackground) {
            this.editBackground = editBackground;
            return this;
        }

        /**
         * This value caps the input length and is also the denominator shown by the counter.
         */
        public Builder lengthFilter(int lengthFilter) {
            this.lengthFilter = lengthFilter;
            return this;
        }

        /**
         * Takes an InputType value; bindView always adds TYPE_TEXT_FLAG_MULTI_LINE to it.
         */
        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder enableLimit(boolean enable) {
            this.enbaleLimit = enable;
            return this;
        }

        /**
         * A value of zero or less disables the decimal filter. A positive value is an exclusive
         * upper bound on the number entered.
         */
        public Builder maxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public EditDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a fresh EditHandler. Each call produces a new, independent
         * dialog.
         */
        public EditDialog build(EditHandler handler) {
            if (handler == null) {
                handler = new EditHandler();
            }
            EditDialog dialog = new EditDialog();
            dialog.handler = handler;
            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;

            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            dialog.edit = edit;
            dialog.editColor = editColor;
            dialog.editHint = editHint;
            dialog.editHintColor = editHintColor;
            dialog.editSize = editSize;
            dialog.editBackground = editBackground;

            dialog.lengthFilter = lengthFilter;
            dialog.keyType = keyType;

            dialog.limitColor = limitColor;
            dialog.limitSize = limitSize;
            dialog.enbaleLimit = enbaleLimit;

            dialog.maxValue = maxValue;

            return dialog;
        }
    }

    /**
     * Follows the InputFilter contract. Returning source accepts the edit, while returning
     * dest.subSequence(dstart, dend) puts back the text being replaced, which undoes the edit.
     */
    static class DecimalDigitsInputFilter implements InputFilter {

        private static final String REGEX = "([0-9]|\\.)*";
        private static final String POINTER = ".";
        private static final String ZERO_ZERO = "00";
        private static final int POINTER_LENGTH = 2;

        /**
         * This is the exclusive upper bound: an edit whose resulting number equals or exceeds it
         * is refused.
         */
        private float  maxValue;

        public DecimalDigitsInputFilter(float maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // A deletion that clears the whole field is always allowed. Other deletions are
            // checked like any other edit.
            if (TextUtils.isEmpty(sourceText) && dend - dstart == dest.length()) {
                return "";
            } else {
                // Builds the text as it would read after the edit. For example, dest "12" with "3"
                // typed at the end gives "123".
                String newText = destText.substring(0, dstart)
                        + sourceText.substring(start, end)
                        + destText.substring(dend, dest.length());
                // String.matches tests the whole string, so any letter, sign or space anywhere
                // refuses the edit.
                if (!newText.matches(REGEX)) {
                    return dest.subSequence(dstart, dend);
                }
                // A leading dot such as ".5" is refused, and so is a second dot such as "1.2.3".
                if (newText.contains(POINTER)) {
                    if (newText.startsWith(POINTER)) {
                        return dest.subSequence(dstart, dend);
                    }

                    int index = newText.indexOf(POINTER);
                    int lastIndex = newText.lastIndexOf(POINTER);
                    if (index != lastIndex) {
                        return dest.subSequence(dstart, dend);
                    }
                }

                // With maxValue 100, "100" is refused and "99.99" is allowed. Deletions are
                // checked too: with maxValue 10, deleting the dot from "1.5" gives "15", which is
                // refused, so the dot stays.
                double input = Double.parseDouble(newText);
                if (input >= maxValue) {
                    return dest.subSequence(dstart, dend);
                }
                if (newText.contains(POINTER)) {
                    // A trailing dot such as "12." is accepted so the user can go on to type
                    // fraction digits.
                    if (newText.endsWith(POINTER)) {
                        return source;
                    }

                    // Splits on a literal dot. "12.34" has two fraction digits and is accepted,
                    // while "12.345" has three and is refused.
                    String[] split = newText.split("\\" + POINTER);
                    if (split[1].length() > POINTER_LENGTH) {//已经大于两位小数
                        return dest.subSequence(dstart, dend);
                    }
                    return source;
                } else {
                    if (newText.startsWith(POINTER)) {
                        return dest.subSequence(dstart, dend);
                    }
                    // Integers starting with "00", such as "007", are refused, while "0" and "07"
                    // pass.
                    if (newText.startsWith(ZERO_ZERO)) {
                        return dest.subSequence(dstart, dend);
                    }
                    return source;
                }
            }
        }
    }

    /**
     * onConfirm receives null when the field is empty, and the raw text otherwise.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(String text);
    }

}
