/*
 * Wraps a ConfigVo filter node as a HouseMoreFilterItemView.iSelection, so the filter item view
 * can read the node's name, key, value, type flags and numeric range. The constructor wraps the
 * node's children at once through transfer, which calls the constructor again, so the whole
 * subtree is converted once and getChildren returns that same list on every call. Type strings
 * pick the mode: "checkbox" for multiple choice, "range" for min/max input and "floatinglayer" for
 * a nested selection layer. When ext data is missing, the values fall back to 0 or false.
 */
package com.cydetec.link.house.more.bean;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.link.house.more.view.HouseMoreFilterItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多筛选
 */

public class HouseMoreFilterConfigVo extends ConfigVo implements HouseMoreFilterItemView.iSelection {

    private static final long serialVersionUID = 7657032339106273158L;
    public ConfigVo c;
    public List<HouseMoreFilterItemView.iSelection> mChildList;

    public HouseMoreFilterConfigVo(ConfigVo config) {
        this.c = config;
        // A null children list gives an empty list, so mChildList is never null and hasMore can
        // call size without a null check.
        this.mChildList = transfer(this.c.children);
    }

    @Override
    public String getName() {
        return c.name;
    }

    @Override
    public String getKey() {
        return c.key;
    }

    @Override
    public String getValue() {
        return c.value;
    }

    @Override
    public int getShowCount() {
        return c.ext != null ? c.ext.defaultShowCount : 0;
    }

    @Override
    public boolean hasMore() {
        // The threshold is fixed and does not depend on getShowCount: four or more children report
        // more, three or fewer do not.
        return this.mChildList.size() > 3;
    }

    @Override
    public boolean isShowAll() {
        /**
         * 当且仅当高频(isHighFrequency为true)情况下,才显示全部
         */
        if (c.ext != null) {
            return c.ext.isHighFrequency;
        }
        return false;
    }

    @Override
    public boolean isSelectMore() {
        return "checkbox".equals(c.type);
    }

    @Override
    public boolean isRangeInput() {
        return "range".equals(c.type);
    }

    @Override
    public int getMinValue() {
        if (c.ext != null) {
            try {
                // A min that is null or not an integer, such as "1.5", makes parseInt throw, and
                // the method then returns 0; getMaxValue handles max the same way.
                return Integer.parseInt(c.ext.min);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int getMaxValue() {
        if (c.ext != null) {
            try {
                return Integer.parseInt(c.ext.max);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean isMoreLevelSelection() {
        return "floatinglayer".equals(c.type);
    }

    @Override
    public List<HouseMoreFilterItemView.iSelection> getChildren() {
        return mChildList;
    }

    public static List<HouseMoreFilterItemView.iSelection> transfer(List<ConfigVo> mChildren) {
        List<HouseMoreFilterItemView.iSelection> finalList = new ArrayList<>();
        if (mChildren == null) {
            return finalList;
        }

        for (ConfigVo vo : mChildren) {
            // Each child goes through the constructor, which wraps that child's own children in
            // turn, so the depth follows the config tree.
            finalList.add(new HouseMoreFilterConfigVo(vo));
        }
        return finalList;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares against a ConfigVo (or another wrapper's config) by value and key of the
        // wrapped config; a null value in this.c never matches, and keys may both be null.
        if (obj instanceof ConfigVo) {
            ConfigVo target = obj instanceof HouseMoreFilterConfigVo
                    ? ((HouseMoreFilterConfigVo) obj).c : (ConfigVo) obj;
            return this.c.value != null && this.c.value.equals(target.value)
                    && TextUtils.equals(this.c.key, target.key);
        }
        // Any object that is not a ConfigVo falls back to ConfigVo's own equality.
        return super.equals(obj);
    }
}
