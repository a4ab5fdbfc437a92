package com.cydetec.recyclerview.adapter;

import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

/**
 * Adapter with a load-more row at the end of the list and a flag telling whether the list has
 * more pages; {@link com.cydetec.recyclerview.LoadMoreRecyclerView} drives the row's state.
 */
public class HeaderFooterAdapter extends OrdinaryAdapter {

    private AbstractLoadMoreModel<?> loadMoreModel;

    private boolean hasMore = true;

    public void setLoadMoreModel(AbstractLoadMoreModel<?> model) {
        // Replacing the model removes the old row, so at most one load-more row stays.
        if (model != loadMoreModel) {
            remove(loadMoreModel);
            loadMoreModel = model;
        }
    }

    public AbstractLoadMoreModel<?> getLoadMoreModel() {
        return loadMoreModel;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Shows the load-more row in the given state, adding it at the end when absent. */
    public void setLoadMoreState(AbstractLoadMoreModel.State state) {
        if (state == null || loadMoreModel == null) {
            return;
        }
        if (!contains(loadMoreModel)) {
            addModel(loadMoreModel);
        }
        loadMoreModel.setState(state);
        notifyModelChanged(loadMoreModel);
    }
}
