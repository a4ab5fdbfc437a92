/*
 * Binds an EditInfo into a dialog with a title, a cancel and a confirm button, a text field and a
 * character counter. Before the preset text is set, the field gets its filters: a length limit
 * and, when maxValue is positive, a decimal filter. The counter is written once at bind time. It
 * is kept up to date only when enbaleLimit is set. When the field gains focus, the soft keyboard
 * is requested.
 */
package com.cydetec.common.dialog.model;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;
import com.cydetec.common.dialog.entity.EditInfo;
import com.cydetec.common.dialog.holder.ViewHolder;

public class EditModel extends BasicModel {

    private EditInfo editInfo;

    public EditModel(EditInfo editInfo) {
        this.editInfo = editInfo;
    }

    public EditInfo getEditInfo() {
        return editInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        if (viewHolder == null || editInfo == null) {
            return;
        }

        TextView cancel = (TextView) viewHolder.findViewById(R.id.tv_cancel);
        String cancelString = editInfo.cancel;
        SensitiveDataMonitor.monitor(cancelString);
        cancel.setText(cancelString);
        cancel.setTextSize(editInfo.cancelSize);
        cancel.setTextColor(editInfo.cancelColor);

        TextView textView = (TextView) viewHolder.findViewById(R.id.tv_title);
        textView.setTextColor(editInfo.titleColor);
        textView.setTextSize(editInfo.titleSize);
        String titleString = editInfo.title;
        SensitiveDataMonitor.monitor(titleString);
        textView.setText(titleString);

        final TextView confirm = (TextView) viewHolder.findViewById(R.id.tv_confirm);
        String confirmString = editInfo.confirm;
        SensitiveDataMonitor.monitor(confirmString);
        confirm.setText(confirmString);
        confirm.setTextSize(editInfo.confirmSize);
        confirm.setTextColor(editInfo.confirmColor);


        final TextView tvLimit = (TextView) viewHolder.findViewById(R.id.tv_limit);
        tvLimit.setTextSize(editInfo.limitSize);
        tvLimit.setTextColor(editInfo.limitColor);
        // Only the counter's visibility depends on enbaleLimit. Its initial text below is written
        // in either case.
        tvLimit.setVisibility(editInfo.enbaleLimit ? View.VISIBLE : View.GONE);

        EditText editText = (EditText) viewHolder.findViewById(R.id.et_content);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setHint(editInfo.editHint);
        editText.setTextSize(editInfo.editSize);
        editText.setTextColor(editInfo.editColor);
        editText.setHintTextColor(editInfo.editHintColor);
        editText.setBackgroundResource(editInfo.editBackground);

        // The array size follows maxValue. For example, maxValue 0 gives {length filter}, while
        // maxValue 100 gives {length filter, decimal filter}. The length filter always sits at
        // index 0.
        InputFilter[] filters = null;
        if (editInfo.maxValue > 0) {
            filters = new InputFilter[2];
            filters[1] = new DecimalDigitsInputFilter(editInfo.maxValue);
        } else {
            filters = new InputFilter[1];
        }
        filters[0] = new InputFilter.LengthFilter(editInfo.lengthFilter);
        editText.setFilters(filters);
        editText.setText(editInfo.edit);

        // 多行文本输入标志
        editInfo.keyType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // The multi-line flag is ORed into editInfo.keyType itself, so the shared EditInfo keeps
        // it. Binding again leaves the value the same.
        editText.setInputType(editInfo.keyType);

        if (!TextUtils.isEmpty(editInfo.edit)) {
            // The cursor and count follow the text the filters kept, since they may cut or reject
            // the preset text; for example, 12 chars with a limit of 10 put the cursor at 10 and
            // show "10/10".
            int length = editText.getText().length();
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setSelection(length);
            String limit = length + "/" + editInfo.lengthFilter;
            SensitiveDataMonitor.monitor(limit);
            tvLimit.setText(limit);
        } else {
            // With no preset text, the field is not focused and the counter starts at 0.
            String limit = "0/" + editInfo.lengthFilter;
            SensitiveDataMonitor.monitor(limit);
            tvLimit.setText(limit);
        }

        final EditText finalEditText = editText;
        // The keyboard is requested only when focus is gained. A null InputMethodManager is
        // skipped.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) finalEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(finalEditText, 0);
                    }
                }
            }
        });

        // The watcher is added only when the counter is visible. Without enbaleLimit, the counter
        // text set above never changes.
        if (editInfo.enbaleLimit) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    if (TextUtils.isEmpty(content)) {
                        String string = "0/" + editInfo.lengthFilter;
                        SensitiveDataMonitor.monitor(string);
                        tvLimit.setText(string);
                        return;
                    }
                    int length = content.length();
                    // The displayed count is capped at lengthFilter. For example, 15 characters
                    // with a limit of 8 show "8/8", while 5 characters show "5/8".
                    String string = (length > editInfo.lengthFilter ? editInfo.lengthFilter :length) + "/" + editInfo.lengthFilter;
                    SensitiveDataMonitor.monitor(string);
                    tvLimit.setText(string);
                }
            });
        }
    }

    /**
     * Checks the text an edit would produce and keeps the edit only if that text is an unsigned
     * number below maxValue with at most two decimal places. Returning dest.subSequence(dstart,
     * dend) puts back the text being replaced, so the edit is undone.
     */
    static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Matches any run of digits and dots, including an empty string. A letter or a sign fails
         * the match.
         */
        private static final String REGEX = "([0-9]|\\.)*";
        private static final String POINTER = ".";
        private static final String ZERO_ZERO = "00";
        private static final int POINTER_LENGTH = 2;
        private float maxValue;

        public DecimalDigitsInputFilter(float maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String newInput = source.toString();
            String oldInput = dest.toString();

            // A deletion that clears the whole field is always allowed; other deletions are checked.
            if (TextUtils.isEmpty(newInput) && dend - dstart == dest.length()) {
                return "";
            }
            // Builds the whole field as it would read after the edit. For example, "12" with "5"
            // inserted at 1 gives "152".
            String result = oldInput.substring(0, dstart) + newInput.substring(start, end) + oldInput.substring(dend, dest.length());
            if (!result.matches(REGEX)) {
                return dest.subSequence(dstart, dend);
            }
            // A point at the start, such as ".5", or a second point, such as "1.2.3", is rejected
            // here. This also keeps parseDouble below from seeing those forms.
            if (result.contains(POINTER)) {
                if (result.startsWith(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
                if (result.indexOf(POINTER) != result.lastIndexOf(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
            }

            // Trailing points still parse: "5." gives 5.0. Because the test is >=, a maxValue of
            // 100 accepts "99.99" but rejects "100".
            double maxValue = Double.parseDouble(result);
            if (maxValue >= this.maxValue) {
                return dest.subSequence(dstart, dend);
            }

            if (result.contains(POINTER)) {
                if (!result.endsWith(POINTER)) {
                    String[] split = result.split("\\" + POINTER);
                    // At most two digits may follow the point. "3.14" passes and "3.141" is
                    // rejected, while "3." skips this check.
                    if (split[1].length() > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                // Without a point, text beginning with two zeros, such as "007", is rejected. "05"
                // still passes.
                if (result.startsWith(POINTER) || result.startsWith(ZERO_ZERO)) {
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        }
    }

}
