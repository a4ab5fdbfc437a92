package com.cydetec.common.ui.view.fulllist;

/**
 * An adapter that a FullListView shows whole: it tells the list when its data changed so the list
 * lays out all rows again.
 */
public interface FullAdapter {

    void setOnDataChangedListener(OnDataChangedListener listener);

    interface OnDataChangedListener {
        void onDataChanged();
    }
}
