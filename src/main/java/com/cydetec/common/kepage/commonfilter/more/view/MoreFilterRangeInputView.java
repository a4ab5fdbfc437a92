/*
 * A min/max integer range entry for one filter item. setValue binds the two EditTexts, fills them
 * from a "min:max" string and installs a shared focus listener. When either field loses focus,
 * checkValue validates both numbers against the item's bounds. The listener receives "min:max"
 * only when the check passes, or null whenever clearValue runs.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.toast.ToastWrapperUtil;

import java.util.List;

/**
 * @description 范围输入
 */
public class MoreFilterRangeInputView extends LinearLayout {
    private EditText mMinValEv;
    private EditText mMaxValEv;
    private OnChangeListener mOnChangeListener;
    /**
     * Supplies the allowed bounds that checkValue compares against.
     */
    private MoreFilterItemView.ISelection mItemVo;
    /**
     * Index path of this filter item, handed back unchanged to the listener.
     */
    private List<Integer> mIndex;

    public MoreFilterRangeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must run before the other methods, since hasValue, checkValue, clearValue and getInputValue
     * dereference the fields it sets; the helper passes this view itself as view.
     */
    public MoreFilterRangeInputView setValue(View view, List<Integer> index, MoreFilterItemView.ISelection itemVo, String value) {
        this.mMinValEv = view.findViewById(R.id.edit_min_val);
        this.mMaxValEv = view.findViewById(R.id.edit_max_val);
        this.mMinValEv.setOnFocusChangeListener(focusChangeListener);
        this.mMaxValEv.setOnFocusChangeListener(focusChangeListener);
        this.mIndex = index;
        this.mItemVo = itemVo;
        // "10:50" fills min 10 and max 50; empty text or text without a colon resets both fields.
        // "10:" splits to one element because split drops trailing empty strings, so the fields
        // are left as they were.
        if (!TextUtils.isEmpty(value) && value.contains(":")) {
            String[] values = value.split(":");
            if (values.length >= 2) {
                this.mMinValEv.setText(values[0]);
                this.mMaxValEv.setText(values[1]);
            }
        } else {
            // If no listener is set yet, this clear notifies no one.
            clearValue();
        }
        return this;
    }

    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.kepage_ui_edittext_select_line);
            } else {
                view.setBackgroundResource(R.drawable.kepage_ui_edittext_unselect_line);
                // Validation runs only when a field loses focus; gaining focus just swaps the
                // underline drawable.
                if (checkValue()) {
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onValueSet(mIndex, getInputValue());
                    }
                }
            }
        }
    };

    public MoreFilterRangeInputView setOnChangeListener(OnChangeListener listener) {
        this.mOnChangeListener = listener;
        return this;
    }

    public boolean hasValue() {
        // Both fields must be non-empty; a one-sided range counts as no value.
        return !TextUtils.isEmpty(this.mMinValEv.getText())
                && !TextUtils.isEmpty(this.mMaxValEv.getText());
    }

    public boolean checkValue() {
        if (hasValue()) {
            int minVal = 0;
            int maxVal = 0;
            try {
                // Non-integer text, including numbers beyond int range, makes the check fail
                // without a toast and keeps the fields as typed.
                minVal = Integer.parseInt(this.mMinValEv.getText().toString());
                maxVal = Integer.parseInt(this.mMaxValEv.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Min 50 and max 10 shows an error toast and clears both fields, which in turn sends
            // null to the listener.
            if (minVal > maxVal) {
                ToastWrapperUtil.toast(getContext(), "您输入的区间有误");
                clearValue();
                return false;
            } else if (minVal < mItemVo.getMinValue() || maxVal > mItemVo.getMaxValue()) {
                ToastWrapperUtil.toast(getContext(), "超出范围，请输入" + mItemVo.getMinValue() + "~" + mItemVo.getMaxValue());

                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void clearValue() {
        this.mMinValEv.setText("");
        this.mMaxValEv.setText("");
        if (null != mOnChangeListener) {
            mOnChangeListener.onValueSet(mIndex, null);
        }
    }

    public String getInputValue() {
        // Joins the raw texts into the same "min:max" form that setValue parses.
        return this.mMinValEv.getText() + ":" + this.mMaxValEv.getText();
    }

    /**
     * 监听输入框值变化
     */
    public interface OnChangeListener {
        void onValueSet(List<Integer> indexs, String value);
    }
}
