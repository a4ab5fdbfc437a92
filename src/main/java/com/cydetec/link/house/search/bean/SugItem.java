/*
 * Holds one search suggestion with district, business-area and community names and ids and a house
 * count; equality depends on name alone.
 */
package com.cydetec.link.house.search.bean;

import android.text.TextUtils;

public class SugItem {
    public String name;  // 标题
    public String districtName;
    public String districtId;
    public String bizcircleName;
    public String bizcircleId;
    public String resblockName;    // 小区name
    public String communityId;  //小区id
    public String houseCount; // 房源总数

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof SugItem) {
            SugItem sugItem = (SugItem) obj;
            // Equal only when this name is non-empty and matches, so two items with null or empty
            // names differ unless they are the same object.
            return !TextUtils.isEmpty(name) && name.equals(sugItem.name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
