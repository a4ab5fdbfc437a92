/*
 * Holds one building suggestion whose display text is read from the JSON key "text"; getName,
 * getType and getDesc all return that same text. Equality and hash code use only the text and
 * buildingId, so two entries that differ only in alias count as equal.
 */
package com.cydetec.link.house.search.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.base.search.bean.BaseSugItem;

import java.util.Objects;

public class BuildingSugItemVo extends BaseSugItem {

    @SerializedName("text")
    public String name;

    /**
     * 楼盘id
     */
    public String buildingId;
    // 楼栋别名
    public String alias;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return name;
    }

    @Override
    public String getDesc() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BuildingSugItemVo that = (BuildingSugItemVo) o;
        return Objects.equals(name, that.name) && Objects.equals(buildingId, that.buildingId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, buildingId);
    }
}
