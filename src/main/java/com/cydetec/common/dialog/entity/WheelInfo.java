package com.cydetec.common.dialog.entity;

import android.graphics.Color;

import com.cydetec.common.controller.DialogConfig;

/**
 * What a WheelModel shows: a title, the wheel (rows shown, selected row, divider colour) and the
 * two buttons.
 */
public class WheelInfo {
    public String title;
    public int titleSize = 20;
    public int titleColor = DialogConfig.getNormalColor();
    public int displayCount = 3;
    public int selectIndex;
    public int dividerColor = Color.parseColor("#E5E5E5");
    public String cancel = "取消";
    public int cancelSize = 18;
    public int cancelColor = DialogConfig.getNormalColor();
    public String confirm = "确认";
    public int confirmSize = 18;
    public int confirmColor = DialogConfig.getSelectColor();
}
