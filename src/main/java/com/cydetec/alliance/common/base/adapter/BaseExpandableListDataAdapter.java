/*
 * Declares an expandable-list adapter base whose subclasses receive their data through a single
 * setter.
 */
package com.cydetec.alliance.common.base.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class BaseExpandableListDataAdapter<T> extends BaseExpandableListAdapter {

    public abstract void setData(List<T> data);
}
