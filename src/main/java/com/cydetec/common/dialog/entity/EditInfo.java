package com.cydetec.common.dialog.entity;

import android.graphics.Color;
import android.text.InputType;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;

/**
 * What an EditModel shows: a title, the text field (its text, hint, input type, length and
 * number limits, counter) and the two buttons. maxValue -1 means no number limit.
 */
public class EditInfo {
    public String title;
    public int titleSize = 14;
    public int titleColor = DialogConfig.getNormalColor();
    public String edit;
    public String editHint = "请输入";
    public int editSize = 14;
    public int editColor = Color.parseColor("#243238");
    public int editHintColor = Color.parseColor("#D2D2D2");
    public int editBackground = R.drawable.rect_frame_bule;
    public int lengthFilter = 20;
    public int keyType = InputType.TYPE_CLASS_TEXT;
    public float maxValue = -1;
    public boolean enbaleLimit;
    public int limitSize = 14;
    public int limitColor = DialogConfig.getNormalColor();
    public String cancel = "取消";
    public int cancelSize = 14;
    public int cancelColor = DialogConfig.getNormalColor();
    public String confirm = "确认";
    public int confirmSize = 14;
    public int confirmColor = DialogConfig.getSelectColor();
}
