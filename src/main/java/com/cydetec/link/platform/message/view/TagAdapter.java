/*
 * Supplies tag data and views to a TagFlowLayout; a null list counts as empty, while getItem reads
 * the list directly by position.
 */
package com.cydetec.link.platform.message.view;

import android.view.View;

import java.util.List;

/**
 * The tags of a TagFlowLayout; getView builds one tag's view.
 */
public abstract class TagAdapter<T> {

    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
