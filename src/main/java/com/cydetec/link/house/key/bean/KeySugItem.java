/*
 * Search suggestion entry that exposes its private fields through the base suggestion getters; of
 * the four fields, only the type can be set here.
 */
package com.cydetec.link.house.key.bean;

import com.cydetec.alliance.common.base.search.bean.BaseSugItem;

import java.util.Objects;

public class KeySugItem extends BaseSugItem {

    private String itemId;
    private String itemDesc;
    private String itemName;
    private String sugType;

    @Override
    public String getType() {
        return sugType;
    }

    @Override
    public String getDesc() {
        return itemDesc;
    }

    @Override
    public String getName() {
        return itemName;
    }

    /**
     * Returns itemId under a different accessor name from the field.
     */
    public String getSugId() {
        return itemId;
    }

    public void setType(String type) {
        sugType = type;
    }

    /**
     * Items are equal only when they are the same concrete class and all four fields match, with
     * two nulls counting as equal; hashCode hashes the same four fields, so equal items also hash
     * alike in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeySugItem that = (KeySugItem) o;
        return Objects.equals(itemId, that.itemId) && Objects.equals(itemDesc, that.itemDesc) && Objects.equals(itemName, that.itemName) && Objects.equals(sugType, that.sugType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, itemDesc, itemName, sugType);
    }
}
