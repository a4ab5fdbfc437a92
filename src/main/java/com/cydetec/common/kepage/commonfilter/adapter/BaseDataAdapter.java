/*
 * Base for BaseAdapter subclasses that receive their rows through setDatas.
 */
package com.cydetec.common.kepage.commonfilter.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
    public abstract void setDatas(List<T> datas);
}
