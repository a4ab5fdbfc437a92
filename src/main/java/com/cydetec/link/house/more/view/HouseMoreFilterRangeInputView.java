/*
 * Lets the user type a whole-number min–max range for one filter option and reports it as
 * "min:max" text. setValue must run before anything else, since it finds the two fields inside the
 * given view and loads the saved text. A value is reported when a field loses focus and passes
 * checkValue, and clearValue reports null; the index list given to setValue comes back with each
 * report.
 */
package com.cydetec.link.house.more.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;

import java.util.List;

public class HouseMoreFilterRangeInputView extends LinearLayout{
    private EditText mMinValEv;
    private EditText mMaxValEv;

    private OnChangeListener mOnChangeListener;

    private List<Integer> mIndex;

    private HouseMoreFilterItemView.iSelection mItemVo;

    public HouseMoreFilterRangeInputView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Saved text must be "min:max": "50:100" fills 50 and 100, and ":100" splits into ["", "100"]
     * so only the max field is filled. "50:" splits into one element and leaves both fields as
     * they were, while text without a colon clears them and reports null.
     */
    public HouseMoreFilterRangeInputView setValue(View view, List<Integer> index, HouseMoreFilterItemView.iSelection itemVo, String value) {
        mMinValEv = (EditText) view.findViewById(R.id.edit_min_val);
        mMaxValEv = (EditText) view.findViewById(R.id.edit_max_val);
        mMinValEv.setOnFocusChangeListener(focusChangeListener);
        mMaxValEv.setOnFocusChangeListener(focusChangeListener);
        mIndex = index;
        mItemVo = itemVo;
        if (!TextUtils.isEmpty(value) && value.contains(":")) {
            String[] valArray = value.split(":");
            if (valArray.length >= 2) {
                mMinValEv.setText(valArray[0]);
                mMaxValEv.setText(valArray[1]);
            }
        } else {
            clearValue();
        }

        return this;
    }

    public HouseMoreFilterRangeInputView setOnChangeListener(OnChangeListener l) {
        mOnChangeListener = l;
        return this;
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The underline switches with focus, and only on losing focus is the pair checked and,
            // if valid, reported.
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.edittext_select_line);
            } else {
                v.setBackgroundResource(R.drawable.edittext_unselect_line);

                //校验
                if (checkValue() && mOnChangeListener != null) {
                    mOnChangeListener.onValueSet(mIndex, getInputValue());
                }
            }
        }
    };

    public boolean hasValue() {
        return !TextUtils.isEmpty(mMinValEv.getText()) && !TextUtils.isEmpty(mMaxValEv.getText());
    }

    /**
     * Returns false without a message when a field is empty or not a valid int. With min 200 and
     * max 100 it shows a toast and clears both fields, which reports null. If the option's range
     * is 0 to 500, input 100:600 shows a toast naming that range and keeps the typed text.
     */
    public boolean checkValue() {
        if (hasValue()) {
            int minVal, maxVal;
            try {
                minVal = Integer.parseInt(mMinValEv.getText().toString());
                maxVal = Integer.parseInt(mMaxValEv.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (minVal > maxVal) {
                ToastUtilWrapper.toast("您输入的区间有误");
                clearValue();
                return false;
            }

            if (minVal < mItemVo.getMinValue() || maxVal > mItemVo.getMaxValue()) {
                ToastUtilWrapper.toast("超出范围，请输入" + mItemVo.getMinValue() + "~" + mItemVo.getMaxValue());
                return false;
            }

            return true;
        }
        return false;
    }

    public interface OnChangeListener {
        void onValueSet(List<Integer> index, String val);
    }

    public void clearValue() {
        mMinValEv.setText("");
        mMaxValEv.setText("");
        if (mOnChangeListener != null) {
            mOnChangeListener.onValueSet(mIndex, null);
        }
    }

    /**
     * Joins the raw field text with a colon, the same format setValue parses.
     */
    public String getInputValue() {
        return mMinValEv.getText() + ":" + mMaxValEv.getText();
    }

}
