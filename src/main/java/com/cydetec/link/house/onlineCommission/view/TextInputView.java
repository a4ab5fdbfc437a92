/*
 * Renders one form item as a titled single text field bound to the item's textInput. initData
 * fills the field from the default text and uses a watcher to keep textInput.value equal to the
 * trimmed field text. checkInput applies the required flag to that value, and getRequestParams
 * sends it under textInput.key.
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

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;

import java.util.HashMap;

public class TextInputView extends AbsItemView<CommonInputItemVo> {

    private EditText mInputEditeText;
    private StarTextView tvTitle;

    // 默认最大长度
    private final int DEFAUTL_MAX_LENGTH = 20;
    public TextInputView(Context context) {
        super(context);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_item_text_input_layout;
    }

    @Override
    protected void initView(View itemView) {
        mInputEditeText = (EditText) itemView.findViewById(R.id.et_input);
        tvTitle = (StarTextView)itemView.findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {

        tvTitle.setSpecialText(mData.desTitle,mData.required);
        CommonInputItemVo.TextInput textInput = mData.textInput;
        // Without a textInput only the title is shown, and checkInput then reports the server-data
        // error message.
        if (textInput != null) {
            mInputEditeText.setHint(textInput.hint);
            mInputEditeText.setText(textInput.defaultText);
            // The watcher is attached only after this setText, so the default is copied into value
            // by hand. A default of ' 5 ' is shown as typed but stored as '5'.
            if (!TextUtils.isEmpty(textInput.defaultText)) {
                textInput.value = mInputEditeText.getText().toString().trim();
            }
            // Numerical inputs get a number keyboard; all others get plain text.
            mInputEditeText.setInputType(textInput.isNumerical() ? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT);

            // For example, maxLength 11 caps the field at 11 characters, while 0 falls back to 20.
            int maxLength = textInput.maxLength > 0 ? textInput.maxLength : DEFAUTL_MAX_LENGTH;
            mInputEditeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            mInputEditeText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trimming means a field of only spaces stores an empty string, which the
                    // required check treats as missing.
                    mData.textInput.value = editable.toString().trim();
                }
            });
        }
    }

    @Override
    protected String checkInput() {
        // data 为空的情况属于后台数据异常,不做必填校验和其他检测
        if (mData == null || mData.textInput == null) {
            return (mData != null && mData.desTitle != null ? mData.desTitle : "") + "的后台数据异常，无法提交";
        }

        // Returns the formatted incomplete message naming desTitle when a required value is empty,
        // otherwise null.
        if (mData.required && TextUtils.isEmpty(mData.textInput.value)) {
            return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
        }

        return null;
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (mData.textInput != null) {
            // The value may be null when there was no default text and the user never typed; the
            // key is still sent.
            params.put(mData.textInput.key, mData.textInput.value);
        }
        return params;
    }

}
