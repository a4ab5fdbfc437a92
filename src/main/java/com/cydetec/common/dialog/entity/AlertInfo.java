package com.cydetec.common.dialog.entity;

import com.cydetec.common.controller.DialogConfig;

/**
 * What an AlertModel shows: a title, content parts (each with its colour and size) and the two
 * buttons. A single content/contentColor/contentSize stands in for empty arrays.
 */
public class AlertInfo {
    public String title;
    public int titleSize = 20;
    public int titleColor = DialogConfig.getNormalColor();
    public String content;
    public int contentSize = 14;
    public int contentColor = DialogConfig.getNormalColor();
    public String[] contents;
    public int[] contentSizes;
    public int[] contentColors;
    public String cancel = "取消";
    public int cancelSize = 18;
    public int cancelColor = DialogConfig.getNormalColor();
    public String confirm = "确认";
    public int confirmSize = 18;
    public int confirmColor = DialogConfig.getSelectColor();
}
