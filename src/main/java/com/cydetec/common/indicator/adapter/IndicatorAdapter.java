package com.cydetec.common.indicator.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.cydetec.common.indicator.ITab;
import com.cydetec.common.indicator.ITabIndicator;

/**
 * Gives a {@link com.cydetec.common.indicator.CommonNavigator} its tabs and its indicator;
 * notifyDataSetChanged makes the navigator rebuild them.
 */
public abstract class IndicatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract ITab getTab(int index);

    public abstract ITabIndicator getIndicator();

    /** Width share of a tab when the navigator fills its width (fixed mode). */
    public float getWeight(int index) {
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public final void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }
}
