/*
 * Keeps one type label fixed at construction and a selected flag, the only field with a setter.
 */
package com.cydetec.link.house.search.bean;

import java.io.Serializable;

/**
 * 搜索页房源类型标签（二手 / 新房 / 租赁...）：显示的类型文字及是否选中。
 */
public class HouseSearchTypeVo implements Serializable {

    private String type;
    private boolean selected;

    public HouseSearchTypeVo(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
