/*
 * Edits a numeric range as two text fields that share one unit, writing each trimmed entry
 * straight into the item's IntervalInput model as the user types. When either field loses focus
 * holding a non-empty value that differs from its value on gaining focus, notifyValueChanged
 * builds a summary sentence for the value-change listener, but only for a valid integer range.
 * checkInput applies the same integer rules to decide whether the form may be submitted.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

public class IntervalInputView extends AbsItemView {

    private TextView mMinUnit;
    private TextView mMaxUnit;
    private EditText mEdtMin;
    private EditText mEdtMax;
    private StarTextView mTvTitle;
    /**
     * Points to mData.intervalInput, so the watchers' writes are what checkInput and
     * notifyValueChanged read.
     */
    private CustomerInputItemInfo.IntervalInput mInput;
    /**
     * Text each field held when it last gained focus; used to tell whether the user changed it.
     */
    private String mEdtLastMinValue;
    private String mEdtLastMaxValue;

    public IntervalInputView(Context context) {
        super(context);
    }

    public IntervalInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IntervalInputView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_input_item_interval;
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_desc);
        mMinUnit = rootView.findViewById(R.id.tv_min_unit);
        mMaxUnit = rootView.findViewById(R.id.tv_max_unit);
        mEdtMin = rootView.findViewById(R.id.edt_min);
        mEdtMax = rootView.findViewById(R.id.edt_max);
    }

    @Override
    protected void initData() {
        if (mData == null || mData.intervalInput == null) {
            return;
        }

        mInput = mData.intervalInput;

        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        mMinUnit.setText(mInput.unit);
        mMaxUnit.setText(mInput.unit);

        mEdtMin.setHint(mInput.minHint);
        mEdtMax.setHint(mInput.maxHint);

        // Initial values are set before the watchers are attached, so loading them does not write
        // back into the model.
        if (!TextUtils.isEmpty(mInput.minValue)) {
            mEdtMin.setText(mInput.minValue);
        }

        if (!TextUtils.isEmpty(mInput.maxValue)) {
            mEdtMax.setText(mInput.maxValue);
        }

        mEdtMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text stores null. Text made only of spaces becomes "" after trim, which the
            // checks also treat as empty.
            @Override
            public void afterTextChanged(Editable s) {
                // 输入的值发生改变在这里处理
                mInput.minValue = TextUtils.isEmpty(s) ? null : s.toString().trim();
            }
        });

        mEdtMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入的值发生改变在这里处理
                mInput.maxValue = TextUtils.isEmpty(s) ? null : s.toString().trim();
            }
        });

        mEdtMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取焦点时记录当前值，失去焦点且值有变化时通知
                if (hasFocus) {
                    mEdtLastMaxValue = mEdtMax.getText().toString();
                    return;
                }

                // Compares the raw field text, not the trimmed model value, and ignores an emptied
                // field, so clearing a bound sends no notification.
                if (!TextUtils.isEmpty(mEdtMax.getText().toString()) && !mEdtMax.getText().toString().equals(mEdtLastMaxValue)) {
                    notifyValueChanged();
                }
            }
        });

        mEdtMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取焦点时记录当前值，失去焦点且值有变化时通知
                if (hasFocus) {
                    mEdtLastMinValue = mEdtMin.getText().toString();
                    return;
                }

                if (!TextUtils.isEmpty(mEdtMin.getText().toString()) && !mEdtMin.getText().toString().equals(mEdtLastMinValue)) {
                    notifyValueChanged();
                }
            }
        });
    }

    /**
     * Example: desc D, min 100, max 200 and unit U give D:100-200U。 Equal or reversed bounds, a
     * missing bound, or a non-integer such as 1.5 give empty text and no callback.
     */
    public void notifyValueChanged() {
        String valueChangeText = "";

        if (!TextUtils.isEmpty(mInput.minValue) && !TextUtils.isEmpty(mInput.maxValue)) {
            try {
                int minValueInt = Integer.valueOf(mInput.minValue);
                int maxValueInt = Integer.valueOf(mInput.maxValue);
                if (maxValueInt > minValueInt) {
                    valueChangeText = mData.desc + ":" + minValueInt + "-" + maxValueInt + mInput.unit + "。";
                }
            } catch (NumberFormatException e) {
                valueChangeText = "";
            }
        }

        // The listener is optional; nothing is sent without one.
        if (mValueChangeListener != null && !TextUtils.isEmpty(valueChangeText)) {
            mValueChangeListener.onValueChange(valueChangeText);
        }
    }

    @Override
    public String checkInput() {
        // Without bound interval data the item cannot pass, whether or not it is required.
        if (mData == null || mInput == null) {
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }

        // One bound filled and the other empty always fails as incomplete; both empty fails only
        // when the item is required.
        if (TextUtils.isEmpty(mInput.minValue) || TextUtils.isEmpty(mInput.maxValue)) {
            if (mData.required || !TextUtils.isEmpty(mInput.minValue) || !TextUtils.isEmpty(mInput.maxValue)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            } else {
                return null;
            }
        } else {
            // Example: 10 and 20 pass. 20 and 10, or 15 and 15, fail as an interval error. 1.5, or
            // a value beyond the int range, fails as not a number.
            try {
                int minValue = Integer.valueOf(mInput.minValue);
                int maxValue = Integer.valueOf(mInput.maxValue);
                if (maxValue <= minValue) {
                    return String.format(UIUtils.getString(R.string.cu_input_demand_check_interval_error), mData.desc);
                }
                return null;
            } catch (NumberFormatException e) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_not_number_error), mData.desc);
            }
        }
    }


}
