/*
 * A serializable label style (text, font size, colors, bold flag, background, jump scheme) read by
 * Gson. The alternate names let snake_case and camelCase keys fill the same field, and the getters
 * for text color, background and name fall back to other fields when their own value is empty.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorTag implements Serializable {
    private static final long serialVersionUID = 8415706975169999471L;

    public ColorTag() {
    }

    public ColorTag(String desc, String color) {
        this.desc = desc;
        this.color = color;
    }

    public ColorTag(String desc, String color, String bgColor, int boldFont) {
        this.desc = desc;
        this.color = color;
        this.bgColor = bgColor;
        this.boldFont = boldFont;
    }

    /**
     * 标签的内容
     */
    @SerializedName(value = "text", alternate = "desc")
    public String desc;
    /**
     * 标签的文字字号
     */
    public int fontSize;
    /**
     * 标签的文本颜色
     */
    public String color;
    /**
     * 是否使用粗体显示
     */
    @SerializedName(value = "bold_font", alternate = "boldFont")
    public int boldFont;
    /**
     * 标签的背景色
     */
    @SerializedName(value = "bg_color", alternate = {"bgColor", "bgcolor"})
    public String bgColor;

    /**
     * 跳转的scheme
     */
    public String scheme;
    /**
     * Gson fills this from color_bg or colorBg.
     */
    @SerializedName(alternate = "colorBg", value = "color_bg")
    private String colorBg;
    /**
     * Accepts color_txt, colorTxt or textColor as the key.
     */
    @SerializedName(alternate = {"colorTxt", "textColor"}, value = "color_txt")
    private String colorTxt;
    private String name;

    /**
     * Returns this so the call can be chained after a constructor.
     */
    public ColorTag setFontSize(int size) {
        this.fontSize = size;
        return this;
    }

    public String getColorTxt() {
        // An empty or null colorTxt falls back to color.
        return TextUtils.isEmpty(colorTxt) ? color : colorTxt;
    }

    public void setColorTxt(String colorTxt) {
        this.colorTxt = colorTxt;
    }

    public String getName() {
        // An empty or null name falls back to desc, so a label without a name still shows its
        // text.
        return TextUtils.isEmpty(name) ? desc : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorBg() {
        // Falls back to the text color field, not to bgColor, when colorBg is empty.
        return TextUtils.isEmpty(colorBg) ? color : colorBg;
    }

    public void setColorBg(String colorBg) {
        this.colorBg = colorBg;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
