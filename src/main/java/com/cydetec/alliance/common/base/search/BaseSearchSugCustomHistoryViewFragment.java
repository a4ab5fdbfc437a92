package com.cydetec.alliance.common.base.search;

import android.view.View;

import java.util.List;

/**
 * A suggestion part whose history is shown by a view of the page's own (H) instead of the
 * history list.
 */
public abstract class BaseSearchSugCustomHistoryViewFragment<T, H> extends BaseSearchSugFragment<T> {

    protected H mHistoryView;

    /**
     * The page's history view, made once the fragment's view exists.
     */
    public abstract H createHistoryView();

    /**
     * The history changed: show it in the history view.
     */
    public abstract void onHistoryDataChanged(List<T> history, H historyView);

    @Override
    protected void initView(View view) {
        mHistoryView = createHistoryView();
        super.initView(view);
    }

    @Override
    public void notifyHisListDataSetChanged() {
        super.notifyHisListDataSetChanged();
        if (mHistoryView != null) {
            onHistoryDataChanged(mHistoryList, mHistoryView);
        }
    }

    @Override
    public void addSearchHistoryByKeyWord(String keyword) {
    }
}
