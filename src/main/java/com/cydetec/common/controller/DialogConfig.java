package com.cydetec.common.controller;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Colours shared by the common dialogs: the normal text colour and the colour of the selected or
 * confirming item. An app sets its own select colour once (SwitchRoleActivity does).
 */
public final class DialogConfig {

    private static int sNormalColor = Color.parseColor("#222222");
    private static int sSelectColor = Color.parseColor("#3072F6");

    private DialogConfig() {
    }

    public static int getNormalColor() {
        return sNormalColor;
    }

    public static void setNormalColor(int color) {
        sNormalColor = color;
    }

    public static int getSelectColor() {
        return sSelectColor;
    }

    public static void setSelectColor(int color) {
        sSelectColor = color;
    }

    /** Select colour while pressed or selected, normal colour otherwise. */
    public static ColorStateList generateColorStateList() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{sSelectColor, sSelectColor, sNormalColor});
    }
}
