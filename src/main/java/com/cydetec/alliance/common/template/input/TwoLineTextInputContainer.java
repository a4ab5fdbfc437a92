/*
 * Variant of the text field that uses a two-line layout with an info line under the input. It
 * applies the item's editable flag itself, and it can replace the required-field toast with the
 * item's own commit reminder.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;

/**
 * @description: 第二行有一串文字
 */
public class TwoLineTextInputContainer extends TextInputContainer {

    /**
     * Info line under the input, filled from limit.remindText.
     */
    protected TextView mInfoTv;

    public TwoLineTextInputContainer(Context context, TemplateInputItemVo item,
                                     ViewGroup parentView) {
        super(context, item, parentView);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parentView) {
        ViewGroup root = (ViewGroup) inflater
                .inflate(R.layout.view_input_text_two_line_item, parentView, false);
        mTvName = root.findViewById(R.id.tv_name);
        mTvRequire = root.findViewById(R.id.tv_require);
        mEtInput = root.findViewById(R.id.et_input);
        mTvUnit = root.findViewById(R.id.tv_unit);
        mInfoTv = root.findViewById(R.id.tv_info);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        super.fillView(item);
        // Editing is set here from limit.editable, after super.fillView has set the input type and
        // filters.
        super.setEditable(item.limit.editable);
        //文字不为空时才显示提示语
        UIUtils.setTextEmptyGone(mInfoTv, item.limit.remindText);
    }

    @Override
    public boolean validate() {
        //逻辑：如果是必填并且没有内容（等同于super的必填逻辑）
        //1、有提交错误提示语，则弹出错误提示语
        //2、没有提交错误提示语，则继续super的逻辑
        if (mPaperItem.limit.required && 0 == mEtInput.getText().length()
                && !TextUtils.isEmpty(mPaperItem.limit.remindCommit)) {
            ToastUtilWrapper.toast(mPaperItem.limit.remindCommit);
            return false;
        }
        return super.validate();
    }

}
