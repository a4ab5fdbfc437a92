package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 客户中通用键值对通过间距显示的文字
 */
public class CuCommonTextVo implements Serializable {
    public String key;
    public String value;
    public String color;
    public String jumpSchema;

    @Override
    public boolean equals(Object o) {
        // Equality compares all four fields with null-tolerant TextUtils.equals; hashCode is not
        // overridden, so equal objects may hash differently in hash-based collections.
        if (o != null && o instanceof CuCommonTextVo) {
            CuCommonTextVo converter = (CuCommonTextVo) o;
            return TextUtils.equals(converter.key, this.key) &&
                    TextUtils.equals(converter.value, this.value) &&
                    TextUtils.equals(converter.color, this.color) &&
                    TextUtils.equals(converter.jumpSchema, this.jumpSchema);
        } else {
            return false;
        }
    }

    public String getShowText() {
        // When either part is empty the separator is dropped; a null part still concatenates as
        // the text "null", e.g. key "A" and null value give "Anull".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return key + value;
        }
        return key + ": " + value;
    }

    @Override
    public String toString() {
        return "CuCommonTextVo{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", color='" + color + '\'' +
                ", jumpSchema='" + jumpSchema + '\'' +
                '}';
    }
}
