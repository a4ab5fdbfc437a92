package com.ke.live.compose.indicator.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.ke.live.compose.indicator.ITab;
import com.ke.live.compose.indicator.ITabIndicator;

/**
 * What a CommonNavigator shows: how many tabs, each tab's view, the indicator, and each tab's
 * weight in the row. notifyDataSetChanged makes the navigator rebuild.
 */
public abstract class IndicatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract ITab getTab(int index);

    public abstract ITabIndicator getIndicator();

    public float getWeight(int index) {
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
