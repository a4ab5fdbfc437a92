/*
 * Renders one form item as up to two labelled text fields side by side, each bound to one entry of
 * the item's specialInput list. initData shows only the left field for a single entry and both
 * fields for two or more. It copies any default text into the entry's value and attaches watchers
 * that keep each entry's value equal to the trimmed field text. checkInput and getRequestParams
 * then read those values straight from mData.specialInput, the same list the fields write into.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;

import java.util.HashMap;
import java.util.List;

public class SpecialInputView extends AbsItemView<CommonInputItemVo> {


    private StarTextView mStartTextView;
    private TextView mTvLeftDesc;
    private EditText mEtLeftInput;
    private TextView mTvLeftUnit;
    private TextView mTvRightDesc;
    private EditText mEtRightInput;
    private TextView mTvRightUnit;
    private View mLeftLayout;
    private View mRightLayout;
    /**
     * Same list object as mData.specialInput, so writes through either reference reach the values
     * sent by getRequestParams.
     */
    private List<CommonInputItemVo.SpecialInput> mSpecialInputs;

    /**
     * Character cap used when an entry's maxLength is zero or negative.
     */
    private static final int DEFAUTL_MAX_LENGTH = 20;

    public SpecialInputView(Context context) {
        super(context);
    }

    public SpecialInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_special_input;
    }

    @Override
    protected void initView(View itemView) {
        mStartTextView = (StarTextView)findViewById(R.id.tv_special_title);
        mTvLeftDesc = findViewById(R.id.tv_left_desc);
        mEtLeftInput = (EditText) findViewById(R.id.et_left_input);
        mTvLeftUnit = findViewById(R.id.tv_left_unit);
        mLeftLayout = findViewById(R.id.ll_left);

        mTvRightDesc = findViewById(R.id.tv_right_desc);
        mEtRightInput = (EditText) findViewById(R.id.et_right_input);
        mTvRightUnit = findViewById(R.id.tv_right_unit);
        mRightLayout = findViewById(R.id.ll_right);
    }

    @Override
    protected void initData() {
        mSpecialInputs = mData.specialInput;
        mStartTextView.setSpecialText(mData.desTitle, mData.required);
        // With an empty or missing list, neither layout's visibility is touched. Entries past the
        // second are never displayed, but they are still sent as parameters.
        if (CollectionUtil.size(mSpecialInputs) > 0) {
            if (CollectionUtil.size(mSpecialInputs) == 1) {
                mLeftLayout.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.GONE);
                showLeftView();
            } else {
                mLeftLayout.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.VISIBLE);
                showLeftView();
                showRightView();
            }
        }

    }

    private void showLeftView() {
        CommonInputItemVo.SpecialInput leftInput = mSpecialInputs.get(0);
        mTvLeftDesc.setText(leftInput.inputDes);
        mEtLeftInput.setHint(leftInput.hint);
        // The text watcher is attached only further down, so this setText does not reach it and
        // the default is copied into value by hand. For example, a default of ' 12 ' is shown as
        // is but stored as '12'.
        mEtLeftInput.setText(leftInput.defaultText);
        if (!TextUtils.isEmpty(leftInput.defaultText)) {
            leftInput.value = mEtLeftInput.getText().toString().trim();
        }
        mTvLeftUnit.setText(leftInput.unit);
        // Entries marked numerical get a number keyboard; all others get plain text.
        mEtLeftInput.setInputType(leftInput.isNumerical() ? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT);

        // For example, maxLength 8 caps the field at 8 characters, while 0 falls back to 20.
        int maxLength = leftInput.maxLength > 0 ? leftInput.maxLength : DEFAUTL_MAX_LENGTH;
        mEtLeftInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        int length = leftInput.maxLength > 0 ? leftInput.maxLength : DEFAUTL_MAX_LENGTH;
        mEtLeftInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mEtLeftInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes to index 0 of mData.specialInput, the same entry bound above. The text is
                // trimmed, so a field of only spaces stores an empty string.
                mData.specialInput.get(0).value = editable.toString().trim();
            }
        });
    }

    private void showRightView() {
        // Only called when the list has at least two entries, so index 1 exists.
        CommonInputItemVo.SpecialInput rightInput = mSpecialInputs.get(1);
        mTvRightDesc.setText(rightInput.inputDes);
        mEtRightInput.setHint(rightInput.hint);
        mEtRightInput.setText(rightInput.defaultText);
        if (!TextUtils.isEmpty(rightInput.defaultText)) {
            rightInput.value = mEtRightInput.getText().toString().trim();
        }
        mTvRightUnit.setText(rightInput.unit);
        mEtRightInput.setInputType(rightInput.isNumerical() ? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT);
        mEtRightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps entry 1's value equal to the trimmed right-hand text.
                mData.specialInput.get(1).value = editable.toString().trim();
            }
        });
    }

    @Override
    protected String checkInput() {
        if (mData == null || CollectionUtil.isEmpty(mData.specialInput)) {
            return (mData != null && mData.desTitle != null ? mData.desTitle : "") + "的后台数据异常，无法提交";
        }

        // The required rule fails only when there are two or more entries and the first two are
        // both empty. One filled field is enough, and a single-entry item never fails it here.
        if (mData.required &&
                CollectionUtil.size(mData.specialInput) >= 2 &&
                TextUtils.isEmpty(mData.specialInput.get(0).value) &&
                TextUtils.isEmpty(mData.specialInput.get(1).value)) {
            return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
        }

        return null;
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (CollectionUtil.isNotEmpty(mData.specialInput)) {
            // Null entries are skipped; every other entry sends whatever value it holds under its
            // key.
            for (CommonInputItemVo.SpecialInput input : mData.specialInput) {
                if (input != null) {
                    params.put(input.key, input.value);
                }
            }
        }

        return params;
    }
}
