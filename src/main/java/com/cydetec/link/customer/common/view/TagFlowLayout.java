/*
 * Rebuilds its children each time an adapter is set. Every old child is removed, then one view is
 * added for each adapter position, in order, built from the adapter's item at that position.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout filled from a TagAdapter: setting an adapter replaces the tags shown.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> mAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // A null adapter is stored as well, which leaves the layout empty.
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Views are built only here, so later changes to the adapter's data show only after
        // setAdapter is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }
}
