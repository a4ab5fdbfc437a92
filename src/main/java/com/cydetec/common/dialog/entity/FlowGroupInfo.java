package com.cydetec.common.dialog.entity;

import com.cydetec.common.controller.DialogConfig;

/**
 * What a FlowModel shows: a title, the chips' check mode and spacing, and the two buttons.
 * Margins of -1 leave FlowLayoutGroup's own spacing.
 */
public class FlowGroupInfo {
    public String title;
    public int titleSize = 18;
    public int titleColor = DialogConfig.getNormalColor();
    public int checkMode;
    public int marginLeftRight = -1;
    public int marginTopBottom = -1;
    public String cancel;
    public int cancelSize = 16;
    public int cancelColor = DialogConfig.getNormalColor();
    public String confirm;
    public int confirmSize = 16;
    public int confirmColor = DialogConfig.getSelectColor();
}
