/*
 * Renders one template field as a labelled text box whose input type and length filter follow the
 * item's type string. When validate is called, it checks the typed text against the item's limits.
 * The value is read straight from the text box, so getValue and getDisplayValue return the same
 * string.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.EditInputFilter;

public class TextInputContainer extends BaseInputContainer {

    /**
     * Protected so subclasses with another layout can bind their own views in createRootView.
     */
    protected TextView mTvName;
    protected TextView mTvRequire;
    protected TextView mEtInput;
    protected TextView mTvUnit;
    /**
     * Key listener saved when editing is turned off, and put back when it is turned on again.
     */
    private KeyListener mKeyListener;

    public TextInputContainer(Context context, TemplateInputItemVo item, ViewGroup parentView) {
        super(context, item, parentView);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parentView) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_input_text_item, parentView, false);
        mTvName = root.findViewById(R.id.tv_name);
        mTvRequire = root.findViewById(R.id.tv_require);
        mEtInput = root.findViewById(R.id.et_input);
        mTvUnit = root.findViewById(R.id.tv_unit);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        mEtInput.setText(mPaperItem.value);
        if (mPaperItem.limit.required) {
            mTvRequire.setVisibility(View.VISIBLE);
        } else {
            mTvRequire.setVisibility(View.GONE);
        }
        // Types other than string, integer and float keep the layout's input type and filters.
        switch (mPaperItem.type) {
            case "string":
                mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // The max is truncated to int and applied as a length filter only when positive;
                // for example, 20.0 gives 20 characters.
                int max = (int) mPaperItem.limit.max;
                if (max > 0) {
                    mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
                }
                break;
            case "integer":
                mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Integers are capped at 9 characters.
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                break;
            case "float":
                // Floats use the phone keyboard with an EditInputFilter. A positive digit count is
                // passed through; otherwise the other bound with 0 is used.
                mEtInput.setInputType(InputType.TYPE_CLASS_PHONE);
                if (item.limit.digit > 0) {
                    mEtInput.setFilters(new InputFilter[]{new EditInputFilter(1000000000d, item.limit.digit)});
                } else {
                    mEtInput.setFilters(new InputFilter[]{new EditInputFilter(999999999d, 0)});
                }
                break;
        }
    }

    @Override
    public void setEditable(boolean requiredEditable) {
        if (!requiredEditable) {
            // The listener is saved only if one is set, so a second call with false does not
            // overwrite the saved one with null.
            if (mEtInput.getKeyListener() != null) {
                mKeyListener = mEtInput.getKeyListener();
            }
            mEtInput.setKeyListener(null);
            mEtInput.setFocusable(false);
            mEtInput.setHint(UIUtils.getString(R.string.no_data_prompt));
        } else {
            if (mEtInput.getKeyListener() == null) {
                mEtInput.setKeyListener(mKeyListener);
            }
        }
    }

    @Override
    public boolean validate() {
        // The required check runs first, so the type checks below only ever see empty text on
        // optional fields.
        if (mPaperItem.limit.required && 0 == mEtInput.getText().length()) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_fill_in) + mPaperItem.name);
            return false;
        }
        switch (mPaperItem.type) {
            case "float":
            case "integer":
                return validateNumber();
            case "string":
                return validateString();
        }
        return true;
    }

    /**
     * Empty text passes, and unparseable text toasts and fails. Bounds apply only when positive.
     * For example, with max 100 the value 150 fails, and with min 10 the value 5 fails; min 0
     * checks no lower bound.
     */
    private boolean validateNumber() {
        double max = mPaperItem.limit.max;
        double min = mPaperItem.limit.min;
        String value = mEtInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        double result;
        try {
            result = Double.valueOf(value);
        } catch (NumberFormatException e) {
            ToastUtilWrapper.toast(mPaperItem.name + "输入不规范，请重新输入");
            return false;
        }
        if (min > 0 && result < min) {
            ToastUtilWrapper.toast(mPaperItem.name + "不可小于" + min);
            return false;
        }
        if (max > 0 && result > max) {
            ToastUtilWrapper.toast(mPaperItem.name + "不可大于" + max);
            return false;
        }
        return true;
    }

    /**
     * Checks the text length against the limits, truncated to int and applied only when positive.
     * For example, with min 2 one character fails, and with max 0 any length passes.
     */
    private boolean validateString() {
        int max = (int) mPaperItem.limit.max;
        int min = (int) mPaperItem.limit.min;
        int length = mEtInput.getText().length();
        if (min > 0 && length < min) {
            ToastUtilWrapper.toast(mPaperItem.name + "字数不可小于" + min);
            return false;
        }
        if (max > 0 && length > max) {
            ToastUtilWrapper.toast(mPaperItem.name + "字数不可大于" + max);
            return false;
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        return new Pair<>(mPaperItem.key, mEtInput.getText().toString());
    }

    @Override
    public String getDisplayValue() {
        return mEtInput.getText().toString();
    }

}
