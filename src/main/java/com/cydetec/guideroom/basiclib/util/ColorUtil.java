/*
 * Parses color strings into Android ARGB ints, either reporting failure as -1 or falling back to a
 * default color string.
 */
package com.cydetec.guideroom.basiclib.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

    public static int parseColor(String color){
        try {
            return Color.parseColor(color);
        } catch (Throwable e) {
            // -1 is also the ARGB value of opaque white, so this result matches a successful parse
            // of white.
            return -1;
        }
    }

    public static int parseColor(String color, String defaultColor){
        if (TextUtils.isEmpty(color)) {
            color = defaultColor;
        }
        // A missing '#' is added to both strings, so "FF0000" parses as "#FF0000". If the default
        // also fails to parse, that exception leaves this method.
        String colorPrefix = color.startsWith("#") ? "" : "#";
        String defaultPrefix = defaultColor.startsWith("#") ? "" : "#";
        int colorInt;
        try {
            colorInt = Color.parseColor(colorPrefix + color);
        } catch (Exception e) {
            colorInt = Color.parseColor(defaultPrefix + defaultColor);
            e.printStackTrace();
        }
        return colorInt;
    }
}
