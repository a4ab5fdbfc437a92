package com.cydetec.common.dialog.entity;

import com.cydetec.common.controller.DialogConfig;

/**
 * What a SingleIconAlertModel shows: an icon, content parts and one confirm button.
 */
public class SingleIconAlertInfo {
    public int iconRes;
    public String content;
    public int contentSize = 14;
    public int contentColor = DialogConfig.getNormalColor();
    public String[] contents;
    public int[] contentSizes;
    public int[] contentColors;
    public String confirm = "确认";
    public int confirmSize = 18;
    public int confirmColor = DialogConfig.getSelectColor();
}
