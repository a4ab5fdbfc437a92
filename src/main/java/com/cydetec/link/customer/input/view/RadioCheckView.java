/*
 * Shows a two-option radio row in which the left button stands for options[0] and the right for
 * options[1]. initData fills the buttons from the inherited radioCheck model and preselects the
 * one whose value matches. It then listens for changes and writes the picked option's value back
 * into the model, where checkInput reads it.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

public class RadioCheckView extends AbsItemView {

    private StarTextView mTvTitle;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioLeft;
    private RadioButton mRadioRight;
    private CustomerInputItemInfo.RadioCheck mRadioData;

    public RadioCheckView(Context context) {
        super(context);
    }

    public RadioCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_radio_check;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_radio_desc);
        mRadioGroup = view.findViewById(R.id.radio_group);
        mRadioLeft = view.findViewById(R.id.radio_left);
        mRadioRight = view.findViewById(R.id.radio_right);
    }

    @Override
    protected void initData() {
        // Exactly two options are required. Any other count leaves mRadioData null, which
        // checkInput then reports as a data error.
        if (mData == null || mData.radioCheck == null || CollectionUtil.size(mData.radioCheck.options) != 2) {
            return;
        }
        mRadioData = mData.radioCheck;
        mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
        mRadioLeft.setText(mRadioData.options.get(0).name);
        mRadioRight.setText(mRadioData.options.get(1).name);
        // A saved value that matches neither option leaves both buttons unchecked.
        if (!TextUtils.isEmpty(mRadioData.value)) {
            if (mRadioData.value.equals(mRadioData.options.get(0).value)) {
                mRadioGroup.check(R.id.radio_left);
            } else if (mRadioData.value.equals(mRadioData.options.get(1).value)) {
                mRadioGroup.check(R.id.radio_right);
            }
        }
        // The listener is attached after the preselection, so restoring the saved value neither
        // rewrites the model nor notifies mValueChangeListener.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRadioGroup.setFocusable(true);
                mRadioGroup.setFocusableInTouchMode(true);
                mRadioGroup.requestFocus();
                // Any checked id other than radio_left maps to index 1.
                mRadioData.value = mRadioData.options.get(checkedId == R.id.radio_left ? 0 : 1).value;
                if (mValueChangeListener != null){
                    String newText = mRadioData.options.get(checkedId == R.id.radio_left ? 0 : 1).name;
                    mValueChangeListener.onValueChange(mData.desc + ":" + newText + "。");
                }
            }
        });
    }

    @Override
    public String checkInput() {
        // A null mRadioData means initData returned early, so submission is blocked with the
        // data-error message.
        if (mData == null || mRadioData == null) {
            String content = mData != null && mData.desc != null ? mData.desc : "";
            return content + "的后台数据异常，无法提交";
        }
        //检测是否需要检查的数据
        if (mData.required && TextUtils.isEmpty(mRadioData.value)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }
        return null;
    }
}
