/*
 * Two-option radio form field: initData labels the left and right buttons and their descriptions
 * from the first two options. The group's change listener writes the checked option's value into
 * the radio data. A default text equal to either option name pre-checks that button. checkInput
 * and getRequestParams read that value.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;

import java.util.HashMap;

public class RadioCheckView extends AbsItemView<CommonInputItemVo> {

    private StarTextView mTvTitle;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioLeft;
    private RadioButton mRadioRight;
    private TextView mRadioRightDesc;
    private TextView mRadioLeftDesc;
    private CommonInputItemVo.RadioCheck mRadioData;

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
        return R.layout.house_radio_check_layout;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_radio_desc);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRadioLeft = (RadioButton) view.findViewById(R.id.radio_left);
        mRadioRight = (RadioButton) view.findViewById(R.id.radio_right);
        // With a parent given, inflate returns that parent, so looking these up on this view finds
        // the same widgets as on the inflated root.
        mRadioRightDesc = (TextView) findViewById(R.id.right_radio_desc);
        mRadioLeftDesc = (TextView) findViewById(R.id.left_radio_desc);
    }

    @Override
    protected void initData() {
        // Fewer than two options leaves mRadioData null, so the buttons keep their layout text and
        // checkInput reports a data error. Options beyond the second are ignored.
        if (mData == null || mData.radioCheck == null || CollectionUtil.size(mData.radioCheck.options) < 2) {
            return;
        }
        mRadioData = mData.radioCheck;
        mTvTitle.setSpecialText(mData.desTitle,mData.required);
        mRadioLeft.setText(mRadioData.options.get(0).name);
        mRadioRight.setText(mRadioData.options.get(1).name);
        mRadioLeftDesc.setText(mRadioData.options.get(0).desc);
        mRadioRightDesc.setText(mRadioData.options.get(1).desc);
        // The listener is registered before the default check below, so checking the preset button
        // also writes value. In the other order, value would stay as supplied until the user taps.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the left button maps to option 1.
                mRadioData.value = mRadioData.options.get(checkedId == R.id.radio_left ? 0 : 1).value;
            }
        });
        if (!TextUtils.isEmpty(mRadioData.defaultText)) {
            // Default text is compared to option names, not values; when neither matches, both
            // buttons stay unchecked and value keeps whatever the data supplied.
            if (mRadioData.defaultText.equals(mRadioData.options.get(0).name)) {
                mRadioGroup.check(R.id.radio_left);
            } else if (mRadioData.defaultText.equals(mRadioData.options.get(1).name)) {
                mRadioGroup.check(R.id.radio_right);
            }
        }
    }

    @Override
    protected String checkInput() {
        if (mData != null && mRadioData != null) {
            if (mData.required && TextUtils.isEmpty(mRadioData.value)) {
                return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
            }
            return null;
        }
        return (mData == null || mData.desTitle == null ? "" : mData.desTitle) + "的后台数据异常，无法提交";
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Reads mData rather than mRadioData, so the key is posted even when initData stopped
        // early for having too few options.
        if (mData.radioCheck != null) {
            params.put(mData.radioCheck.key, mData.radioCheck.value);
        }
        return params;
    }
}
