package com.cydetec.link.customer.newlist.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.link.customer.common.base.BaseRecyclerListFragment;

/**
 * A page of the customer tab list: a paged recycler list that reports its scrolling (so the tab
 * list can hide its header) and its refreshes, and hears when the tabs move.
 */
public abstract class CustomerBaseFragment<T, E extends ListVo<T>> extends BaseRecyclerListFragment<T, E> {

    public interface OnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(int newState);
    }

    public interface OnRefreshListener {
        /**
         * @param isSwipeRefresh true when the user pulled the list to refresh
         */
        void onRefresh(boolean isSwipeRefresh);
    }

    public abstract void setScrollListener(OnScrollListener scrollListener);

    public abstract void setOnRefreshListener(OnRefreshListener refreshListener);

    /**
     * The tab list switched pages; a page with open pop-ups closes them.
     */
    public void onTabMoved() {
    }
}
