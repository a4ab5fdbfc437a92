package com.cydetec.common.ui.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that shows every row of its adapter at once (no scrolling, no recycling), for
 * short lists inside a scrolling page. A FullAdapter redraws it when its data changes.
 */
public class FullListView extends LinearLayout implements FullAdapter.OnDataChangedListener {

    private ListAdapter mAdapter;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (adapter instanceof FullAdapter) {
            ((FullAdapter) adapter).setOnDataChangedListener(this);
        }
        onDataChanged();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
