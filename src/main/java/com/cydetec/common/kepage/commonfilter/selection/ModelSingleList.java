/*
 * Maps a single-choice list's selection back to filter data. parseSingleChoiceData turns a
 * FilterItem's children into parallel title and value arrays under the item's key, and
 * getSelectInfo reads the ListPopWindowFactory's selected position to build a key/value pair from
 * those values.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.text.TextUtils;

import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;

public class ModelSingleList {
    private final ListPopWindowFactory mFactory;
    private final SingleChoiceData mData;

    public ModelSingleList(ListPopWindowFactory factory, SingleChoiceData data) {
        mFactory = factory;
        mData = data;
    }

    public MapInfoVo<String, String> getSelectInfo() {
        int position = mFactory.getSelectPosition();
        if (position < 0) {
            return null;
        }
        // The position must index values, so the factory has to be built over the same children as
        // this data.
        String value = mData.values[mFactory.getSelectPosition()];
        // A child with an empty value produces null, the same as having no selection.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        MapInfoVo<String, String> info = new MapInfoVo<>();
        info.key = mData.key;
        info.val = value;
        return info;
    }

    public static SingleChoiceData parseSingleChoiceData(FilterItem filterItem) {
        // A null item, or one without children, gives null.
        if (filterItem == null || filterItem.children == null || filterItem.children.size() == 0) {
            return null;
        }
        SingleChoiceData singleChoiceData = new SingleChoiceData();
        singleChoiceData.key = filterItem.key;
        singleChoiceData.mTitleshowAsFirst = filterItem.name;
        //defaultValue与第一项的值相同时默认选中第一项
        if (TextUtils.equals(filterItem.defaultValue, filterItem.children.get(0).value)) {
            singleChoiceData.mInitSelected = 0;
            singleChoiceData.mTitleshowAsFirst = filterItem.name;
        }
        //显示的Item
        singleChoiceData.titles = new String[filterItem.children.size()];
        singleChoiceData.values = new String[filterItem.children.size()];
        for (int i = 0; i < filterItem.children.size(); i++) {
            FilterItem item = filterItem.children.get(i);
            singleChoiceData.titles[i] = item.name;
            singleChoiceData.values[i] = item.value;
        }
        return singleChoiceData;
    }

    public static class SingleChoiceData {
        /**
         * 初始选择的index,-1表示没有选择
         */
        public int mInitSelected = -1;
        public String mTitleshowAsFirst;
        public String[] titles;
        public String[] values;
        public String key;
    }
}
