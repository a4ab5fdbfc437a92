/*
 * Drives a paged ExpandableListView, with every group expanded, from an HTTP call. Each request
 * asks for the next page by offset. fillView replaces or appends the items, swaps footers between
 * a loading view and an optional no-more-data view, advances or ends the page counter, rebinds the
 * adapter and expands the groups. Scrolling to the last row while the loading footer is present
 * fetches the next page, and refresh restarts from page zero. Clicks are shifted past header views
 * before reaching the subclass.
 */
package com.cydetec.alliance.common.base.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseExpandableListDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListFragment<T, E extends ListVo<T>> extends BaseHttpCallFragment<E>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * Page counter value meaning the server reported no more data; getLinkCall then builds no
     * request.
     */
    private final static int PAGE_INDEX_INVALID = -1;

    protected ExpandableListView mListView;
    private BaseExpandableListDataAdapter<T> mAdapter;
    private View mFooterLoadingView;
    protected View mFooterNoMoreDataView;
    private int mPageIndex = 0;
    protected List<T> mDataList = new ArrayList<>();

    protected abstract HttpCall<Result<E>> getLinkCall(int start, int count);

    protected void onHeaderViewClick(View view, int position) {
    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected abstract void onItemClick(View view, int position, T data);

    protected boolean onItemLongClick(View view, int position, T data) {
        return false;
    }

    protected abstract BaseExpandableListDataAdapter<T> createAdapter();

    protected View getNoMoreDataFooterView() {
        return null;
    }

    protected int getPageSize() {
        return 20;
    }

    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            //not allowed to load, all pages have been returned
            ToastUtilWrapper.toast("bad pageIndex " + PAGE_INDEX_INVALID + ", all data has been returned");
            return null;
        }
        // The offset is page times page size: page 2 with the default size of 20 asks for 20 items
        // starting at 40.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void fillView(E data) {
        if (mPageIndex == 0) {
            // Clearing empties the list the adapter currently holds. The new page's list is then
            // adopted as is, not copied, and later pages append into it.
            mDataList.clear();
            if (data.voList != null) {
                mDataList = data.voList;
            }

            if (data.voList == null || data.voList.size() == 0) {
                // The empty state is shown only when there are no header views, so headers keep
                // the list visible.
                if (mListView.getHeaderViewsCount() == 0) {
                    mProgressLayout.showNone();
                }
            }
        } else {
            if (data.voList != null) {
                mDataList.addAll(data.voList);
            }
        }

        if (data.more) {
            if (mFooterLoadingView == null) {
                // The loading footer is added once and kept while more pages exist. Its presence
                // is also what lets onScrollStateChanged load more.
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
            if (mFooterNoMoreDataView != null) {
                mListView.removeFooterView(mFooterNoMoreDataView);
                mFooterNoMoreDataView = null;
            }
        } else {
            // On the last page the loading footer is removed, and the subclass's no-more-data
            // view, if any, is added once.
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
            if (mFooterNoMoreDataView == null) {
                mFooterNoMoreDataView = getNoMoreDataFooterView();
                if (mFooterNoMoreDataView != null) {
                    mFooterNoMoreDataView.setClickable(false);
                    mListView.addFooterView(mFooterNoMoreDataView);
                }
            }
        }

        if (data.more) {
            mPageIndex++;
        } else {
            // -1 blocks further requests until onRefresh or onDestroyView sets the counter back to
            // 0.
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    protected void bindDataToAdapter(List<T> datas) {
        BaseExpandableListDataAdapter<T> adapter = mAdapter;
        if (adapter == null) {
            // The first bind creates and attaches the adapter; later binds reuse it and notify it.
            adapter = createAdapter();
            mAdapter = adapter;
            mAdapter.setData(datas);
            mListView.setAdapter(mAdapter);
        } else {
            adapter.setData(datas);
            mAdapter.notifyDataSetChanged();
        }
        // 展开
        expandListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A return of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerCount = mListView.getHeaderViewsCount();
        // Positions below the header count belong to headers. The others are shifted down by that
        // count and used as a group index only when below the group count.
        if (position <= headerCount - 1) {
            onHeaderViewClick(view, position);
        } else {
            position = position - headerCount;
            if (position < mAdapter.getGroupCount()) {
                onItemClick(view, position, (T) mAdapter.getGroup(position));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = mListView.getHeaderViewsCount();

        if (position < headerCount) {
            return onHeaderViewLongClick(view, position);
        } else {
            position = position - headerCount;
            return onItemLongClick(view, position, (T) mAdapter.getGroup(position));
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the counter before the base refresh makes the request start again at offset 0.
        mPageIndex = 0;
        mListView.setSelection(0);
        super.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads the next page only when scrolling stops with the last row in view, the loading
            // footer present and no request running.
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                if (mFooterLoadingView != null) {
                    if (!isLoading()) {
                        // to load more
                        performRequest(false);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    protected ExpandableListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listView has not initialized");
        }
        return mListView;
    }

    protected BaseExpandableListDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these means a recreated view starts at page 0 with a new adapter and a new
        // loading footer.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }

    /**
     * 展开ListView
     */
    private void expandListView() {
        // Expands one group per loaded item, without animation.
        for (int i = 0; i < mDataList.size(); i++) {
            mListView.expandGroup(i, false);
        }
    }
}
