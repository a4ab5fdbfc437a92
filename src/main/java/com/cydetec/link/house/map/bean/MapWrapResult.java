/*
 * Carries the point list and visible bubble counts for a map view, and builds the summary hint
 * from those counts when no hint text has been set.
 */
package com.cydetec.link.house.map.bean;

import android.text.TextUtils;

import java.util.List;

public class MapWrapResult {

    public int secVisibleCount;//可视范围内二手房详情的气泡数量
    public int newVisibleCount;//可视范围内新房详情的气泡数量
    public int bubbleNeedHideTotal;
    public List<PoiDataWrapper> list;
    public int totalCount;

    private String hint; // 为空时显示默认文案：可视范围内 x 套二手房源, xx 个新房楼盘

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        // An explicit non-empty hint always wins over the generated text.
        if (!TextUtils.isEmpty(hint)) {
            return hint;
        }

        StringBuilder hint = new StringBuilder();
        // Example: counts 3 and 0 give the prefix plus only the second-hand part; 3 and 5 add both
        // parts joined by a comma; 0 and 0 give the "no listings" text.
        if (secVisibleCount > 0 || newVisibleCount > 0) {
            hint.append("可视范围内 ");
            if (secVisibleCount > 0) {
                hint.append(secVisibleCount).append(" 套二手房源");
            }
            // The separator is written only when both parts are present, so a single part never
            // ends up with a stray comma.
            if (secVisibleCount > 0 && newVisibleCount > 0) {
                hint.append(", ");
            }
            if (newVisibleCount > 0) {
                hint.append(newVisibleCount).append(" 个新房楼盘");
            }
        } else {
            hint.append("可视范围内没有房源");
        }

        return hint.toString();
    }

    public List<PoiDataWrapper> getList() {
        return list;
    }

    public void setList(List<PoiDataWrapper> list) {
        this.list = list;
    }
}
