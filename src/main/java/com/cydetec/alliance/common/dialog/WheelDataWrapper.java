package com.cydetec.alliance.common.dialog;

import java.util.List;

/**
 * Data of a two-level wheel picker: the original data, turned by {@link #initViewData()} into
 * the group labels and, per group, the child labels.
 */
public abstract class WheelDataWrapper<T> {

    protected T mOriginData;
    protected List<String> mGroupViewList;
    protected List<List<String>> mChildViewList;

    public void setOriginData(T data) {
        mOriginData = data;
        initViewData();
    }

    public abstract void initViewData();

    public List<String> getGroupViewList() {
        return mGroupViewList;
    }

    public List<List<String>> getChildViewList() {
        return mChildViewList;
    }
}
