/*
 * Preset KRoundButton: its initView override applies a 4 dp corner, a color-selector background,
 * white 18 text and clickability.
 */
package com.cydetec.kmui.round;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cydetec.kmui.R;

/**
 * 通用按钮Style
 */
public class KCommonButton extends KRoundButton {

    public KCommonButton(Context context) {
        super(context);
    }

    public KCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from inside the KRoundButton constructor, before any field initializers of this class
     * would run.
     */
    @Override
    public void initView() {
        // 圆角
        setCornerRadius(4);
        // 背景
        setBgColor(R.color.kmui_selector_mainbtn_bgcolor);
        //字体白色
        setTextColor(Color.WHITE);
        //字体大小
        setTextSize(18);
        //可点击
        setClickable(true);
    }

}
