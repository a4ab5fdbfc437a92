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
        // Equality compares all four fields with null-tolerant TextUtils.equals; hashCode is
        // overridden over the same fields so equal objects hash alike in hash-based collections.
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

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (jumpSchema != null ? jumpSchema.hashCode() : 0);
        return result;
    }

    public String getShowText() {
        // When either part is empty the separator is dropped; a null part is shown as empty
        // text, e.g. key "A" and null value give "A".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return (key == null ? "" : key) + (value == null ? "" : value);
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
