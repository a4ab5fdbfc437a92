/*
 * Adapts a FilterItem to the ISelection interface read by MoreFilterItemView. Name, key and value
 * come straight from the wrapped item, and the flags come from its type string and optional ext
 * block. The constructor wraps the children through transfer, and each child's constructor wraps
 * its own children, so the whole subtree is wrapped at construction. Equality is by wrapped value
 * and key, so a wrapper matches a plain FilterItem that carries the same pair.
 */
package com.cydetec.common.kepage.commonfilter.more.bean;

import android.text.TextUtils;

import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterItemView;

import java.util.ArrayList;
import java.util.List;

public class MoreFilterFilterItem extends FilterItem implements MoreFilterItemView.ISelection {

    private static final long serialVersionUID = 7657032339106273158L;

    /**
     * Must be non-null: the constructor reads its children at once and every getter dereferences
     * it.
     */
    public FilterItem wrappedItem;
    public List<MoreFilterItemView.ISelection> mChildList;

    public MoreFilterFilterItem(FilterItem wrappedItem) {
        this.wrappedItem = wrappedItem;
        // A null children list becomes an empty list, so getChildren and hasMore never see null.
        this.mChildList = transfer(wrappedItem.children);
    }

    @Override
    public String getName() {
        return this.wrappedItem.name;
    }

    @Override
    public String getKey() {
        return this.wrappedItem.key;
    }

    @Override
    public String getValue() {
        return this.wrappedItem.value;
    }

    @Override
    public int getShowCount() {
        return this.wrappedItem.ext != null ? this.wrappedItem.ext.defaultShowCount : 0;
    }

    @Override
    public boolean hasMore() {
        // This depends only on the child count and ignores getShowCount: 4 children gives true and
        // 3 gives false.
        return this.mChildList.size() > 3;
    }

    @Override
    public boolean isShowAll() {
        if (this.wrappedItem.ext != null) {
            return this.wrappedItem.ext.isHighFrequency;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSelectMore() {
        // The type comparisons are exact and case-sensitive, and a null type makes all three type
        // checks false.
        return "checkbox".equals(this.wrappedItem.type);
    }

    @Override
    public boolean isRangeInput() {
        return "range".equals(this.wrappedItem.type);
    }

    @Override
    public int getMinValue() {
        if (this.wrappedItem.ext != null) {
            try {
                // A missing ext, a null string or a non-numeric string all return 0, so "1000"
                // gives 1000, "abc" gives 0, and an explicit "0" looks the same as a missing
                // value.
                return Integer.parseInt(this.wrappedItem.ext.min);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getMaxValue() {
        if (this.wrappedItem.ext != null) {
            try {
                // This uses the same fallback as getMinValue, so a bad max also reads as 0.
                return Integer.parseInt(this.wrappedItem.ext.max);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean isMoreLevelSelection() {
        return "floatinglayer".equals(this.wrappedItem.type);
    }

    @Override
    public List<MoreFilterItemView.ISelection> getChildren() {
        return this.mChildList;
    }


    /**
     * Always returns a new list, which is empty for null input and otherwise holds one wrapper per
     * raw item in the same order.
     */
    public static List<MoreFilterItemView.ISelection> transfer(List<FilterItem> rawData) {
        List<MoreFilterItemView.ISelection> mChildList = new ArrayList<>();
        if (rawData == null) return mChildList;
        for (FilterItem filterItem : rawData) {
            mChildList.add(new MoreFilterFilterItem(filterItem));
        }
        return mChildList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            FilterItem another = obj instanceof MoreFilterFilterItem
                    ? ((MoreFilterFilterItem) obj).wrappedItem : (FilterItem) obj;
            // Compared against any FilterItem (or another wrapper's wrapped item) by value and key
            // only; a null value on the wrapped item never matches, and keys may both be null.
            return this.wrappedItem.value != null && this.wrappedItem.value.equals(another.value)
                    && TextUtils.equals(this.wrappedItem.key, another.key);
        }
        // Objects that are not FilterItems fall back to the inherited comparison.
        return super.equals(obj);
    }
}
