package com.cydetec.alliance.common.view.selection;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;

/**
 * One single-choice filter tab: its popup factory and the values behind its titles.
 */
public class ModelSingleList {
    private final ListPopWindowFactory mFactory;
    private final SingleChoiceData mData;

    public ModelSingleList(ListPopWindowFactory factory, SingleChoiceData data) {
        mFactory = factory;
        mData = data;
    }

    /**
     * The key and value of the current selection, or null when nothing (or an empty value) is
     * selected.
     */
    public MapInfoVo<String, String> getSelectInfo() {
        int position = mFactory.getSelectPosition();
        if (position < 0 || position >= mData.values.length) {
            return null;
        }
        String value = mData.values[position];
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        MapInfoVo<String, String> info = new MapInfoVo<>();
        info.key = mData.key;
        info.val = value;
        return info;
    }

    /**
     * Titles and values from a config's children; null for a missing config or one with no
     * children.
     */
    public static SingleChoiceData parseSingleChoiceData(ConfigVo configVo) {
        if (configVo == null || configVo.children == null || configVo.children.size() == 0) {
            return null;
        }
        SingleChoiceData singleChoiceData = new SingleChoiceData();
        singleChoiceData.key = configVo.key;
        singleChoiceData.mTitleshowAsFirst = configVo.name;
        //defaultValue与第一项的值相同时默认选中第一项
        if (TextUtils.equals(configVo.defaultValue, configVo.children.get(0).value)) {
            singleChoiceData.mInitSelected = 0;
        }
        singleChoiceData.titles = new String[configVo.children.size()];
        singleChoiceData.values = new String[configVo.children.size()];
        for (int i = 0; i < configVo.children.size(); i++) {
            ConfigVo item = configVo.children.get(i);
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
