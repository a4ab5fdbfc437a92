/*
 * Serializable tag with a name, three colors, a click behaviour and a url. Equality and the text
 * form both use only the name and the colors.
 */
package com.cydetec.alliance.common.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 标签对象
 */
public class TagItemVo implements Serializable {

    public String name;
    public String color;
    public String borderColor;
    public String backgroundColor;
    /** What a click on the tag does: 0 nothing, 1 shows its explanation dialog, 2 opens url */
    public int redirectType;
    public String url;

    /**
     * The name and the three colors are compared with TextUtils.equals, so null matches null.
     * redirectType and url are not compared, so two tags that differ only in url are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof TagItemVo) {
            TagItemVo castObj = (TagItemVo) obj;
            isEqual = TextUtils.equals(castObj.name, name)
                    && TextUtils.equals(castObj.color, color)
                    && TextUtils.equals(castObj.borderColor, borderColor)
                    && TextUtils.equals(castObj.backgroundColor, backgroundColor);
        }
        return isEqual;
    }

    /**
     * Prints the same four fields that equals compares.
     */
    @Override
    public String toString() {
        return "TagItemVo{" +
                "name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", borderColor='" + borderColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                '}';
    }
}
