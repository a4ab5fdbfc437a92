/*
 * Handles paging and clicks for a ListView whose adapter and request logic come from outside.
 * fillView is called with each response: when mPageIndex is 0 it replaces the rows, otherwise it
 * appends them, and each call advances the index. A footer view is shown while more pages exist.
 * When scrolling stops at the last position, the presenter asks the LoadMoreView for the next page
 * unless a load is already running. Clicks are shifted past header views before reaching the
 * overridable item handlers.
 */
package com.cydetec.link.customer.common.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * List 通用刷新逻辑封装。
 */

public class ListRefreshPresenter<T> implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * Counts the fills since the last beforeRefresh; while it is 0, the next fill replaces the
     * list.
     */
    private int mPageIndex = 0;

    protected Context mContext;
    private ListView mListView;
    private ProgressLayout mProgressLayout;
    private BaseDataAdapter<T> mAdapter;
    private LoadMoreView mLoadMoreListener;

    private boolean mHasMore;
    private List<T> mDataList = new ArrayList<>();
    private View mFooterLoadingView;
    private String mNoContentInfo;

    public ListRefreshPresenter(Context context, BaseDataAdapter adapter, LoadMoreView loadMoreListener) {
        mContext = context;
        mAdapter = adapter;
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Must run before fillView or getListView, and the view must contain the progress_layout and
     * list ids.
     */
    public void initView(View view, View footerLoadingView) {
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mListView = (ListView) view.findViewById(R.id.list);
        mFooterLoadingView = footerLoadingView;
        bindList();
    }

    public void bindList() {
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mAdapter);
    }

    public void fillView(ListVo<T> vo) {
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo != null && vo.voList != null) {
                // The first page keeps the response's own list object, and later pages are added
                // into that same list.
                mDataList = vo.voList;
            }
            // The empty state appears only when there are no header views, so a list whose headers
            // carry content is not covered.
            if ((vo == null || vo.voList == null || vo.voList.size() == 0)
                    && mListView.getHeaderViewsCount() == 0) {
                mProgressLayout.showNone(mNoContentInfo);
            }
        } else {
            if (vo != null && vo.voList != null) {
                mDataList.addAll(vo.voList);
            }
        }
        // A null response counts as having no more pages.
        mHasMore = vo != null ? vo.more : false;
        // The footer is removed and then re-added only when more pages exist, so at most one copy
        // is attached. It is added as a non-selectable row.
        mListView.removeFooterView(mFooterLoadingView);
        if (mHasMore) {
            mListView.addFooterView(mFooterLoadingView, null, false);
        }
        // The index advances even when the page was empty.
        mPageIndex++;
        bindDataToAdapter(mDataList);
    }

    private void bindDataToAdapter(List<T> datas) {
        mAdapter.setDatas(datas);
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void beforeRefresh() {
        // Call this before requesting the first page again so that the next fill replaces the
        // rows.
        mPageIndex = 0;
    }

    public ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listview has not initied");
        }
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
            return;
        }

        int headerViewsCount = mListView.getHeaderViewsCount();
        // Positions below the header count belong to headers. The rest are shifted, so with 2
        // headers, position 3 becomes item 1.
        if (i <= headerViewsCount - 1) {
            onHeaderViewClick(view, i);
        } else {
            i = i - headerViewsCount;
            onItemClick(view, i, (T) mAdapter.getItem(i));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        int headerViewsCount = mListView.getHeaderViewsCount();

        if (i < headerViewsCount) {
            return onHeaderViewLongClick(view, i);
        } else {
            i = i - headerViewsCount;
            return onItemLongClick(view, i, (T) mAdapter.getItem(i));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes header and footer views, so this test passes once the last row of
            // the whole list, footer included, is visible.
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                // Checking isLoading keeps one scroll stop from starting a second request while
                // the first is still running.
                if (mHasMore && !mLoadMoreListener.isLoading()) {
                    mLoadMoreListener.performRequest(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    public void setNoContentInfo(String noContentInfo) {
        mNoContentInfo = noContentInfo;
    }

    public T getItem(int index) {
        return (T) mAdapter.getItem(index);
    }

    private void onHeaderViewClick(View view, int i) {

    }

    protected void onItemClick(View view, int i, T item) {

    }

    private boolean onHeaderViewLongClick(View view, int i) {
        return false;
    }

    protected boolean onItemLongClick(View view, int i, T item) {
        return false;
    }

    /**
     * Implemented by the host: it reports whether a request is running and starts one; this
     * presenter passes false when asking for the next page.
     */
    public interface LoadMoreView {
        boolean isLoading();

        void performRequest(boolean needClear);
    }
}
