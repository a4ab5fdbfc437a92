/*
 * Input filter that refuses an edit when the text it would produce parses to a number above a
 * maximum, or when it would put more digits after the decimal point than allowed. The candidate
 * text is built by splicing the source into dest between dstart and dend and parsing it as a
 * double. Returning dest's replaced range keeps the field unchanged, while returning the source
 * slice accepts the edit.
 */
package com.cydetec.alliance.common.template.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 *
 * 类描述:输入框最大数字过滤器
 */
public class EditTextInputFilter implements InputFilter {

    private Pattern mPattern;//正则表达式
    private double mMaxValue;//输入的最大金额
    private int mPointLength;//小数点后的位数

    public EditTextInputFilter(double mMaxValue, int mPointLength) {
        this.mMaxValue = mMaxValue;
        this.mPointLength = mPointLength;
        mPattern = Pattern.compile("[0-9]*");//数字类型
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,

                               Spanned dest, int dstart, int dend) {
        String text = dest.toString();
        //删除操作直接放行
        if ("".equals(source.toString())) {
            // An empty source is a deletion, and returning an empty string lets it through without
            // any checks.
            return "";
        }
        if (!"".equals(source)) {//如果不是删除操作
            // For example, dest "12.3" with the cursor at the end (dstart = dend = 4) and source
            // "4" gives "12.34".
            String temp = dest.subSequence(0, dstart).toString() + source.toString() +
                    dest.subSequence(dend, dest.length()).toString();
            double value = 0;
            if (TextUtils.equals(temp, ".")){
                //只有一个"."时按0处理
            } else {
                try {
                    // Text that does not parse, such as "-", leaves value at 0 and so passes the
                    // maximum check.
                    value = Double.parseDouble(temp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (value > mMaxValue) {//如果金额大于最大值，那么不用输入
                return dest.subSequence(dstart, dend);
            } else if (value == mMaxValue && ".".equals(source)) {
                // This branch is reached when the value equals the maximum and the source is ".":
                // with a maximum of 100, typing "." after "100" is refused, so no decimal part can
                // follow the maximum.
                return dest.subSequence(dstart, dend);
            }
        }
        if (text.contains(".")) {//如果包含小数点
            int index = text.indexOf(".");//获取小数点的位置
            // The count of digits after the point comes from the current text plus the source
            // length. With a limit of 2 and dest "1.23" (point at index 1), inserting "4" after
            // the point gives 4 + 1 - 1 - 1 = 3 > 2, so the edit is refused. Edits before the
            // point are not limited here.
            if (dstart > index && (text.length() + source.length() - index - 1) > mPointLength) {
                return dest.subSequence(dstart, dend);
            }
        }
        return source.subSequence(start, end);
    }
}
