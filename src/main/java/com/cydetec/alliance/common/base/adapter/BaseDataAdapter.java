/*
 * Declares a list adapter base whose subclasses take all their rows through one replace-all
 * setter.
 */
package com.cydetec.alliance.common.base.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {

    public abstract void setDatas(List<T> list);

}
