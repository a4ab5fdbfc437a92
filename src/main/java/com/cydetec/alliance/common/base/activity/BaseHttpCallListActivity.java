/*
 * Drives a paged list screen. getLinkCall() turns the current page index into an offset with a
 * fixed page size of 20 for the subclass's request, and fillView() merges each returned page into
 * one list held here and hands it to a single adapter. The response's more flag decides whether
 * the footer loading view is shown and whether the page index advances or becomes -1. At -1 no
 * further request is built until onRefresh() resets the index to 0. Scrolling to the last row
 * while idle, with the footer present and nothing loading, asks for the next page.
 */
package com.cydetec.alliance.common.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/***
 * 封装列表中最常用的方式
 * <p/>
 *
 * @param <T>
 */
public abstract class BaseHttpCallListActivity<T, E extends ListVo<T>> extends BaseHttpCallActivity<E>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener {
    protected ListView mListView;
    private View mFooterLoadingView;
    /**
     * Page to request next: 0 means the first page (the list is replaced), higher values append,
     * and PAGE_INDEX_INVALID means the last page has already arrived.
     */
    private int mPageIndex = 0;
    private static final int PAGE_INDEX_INVALID = -1;
    private List<T> mDataList = new ArrayList<>();
    private BaseDataAdapter<T> mAdapter;

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list);
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
            mListView.setOnScrollListener(this);
            mListView.setOnItemLongClickListener(this);
        } else {
            // The layout must contain a ListView with id list, otherwise the screen fails here
            // during initView.
            throw new IllegalStateException("must contains a listview with @id/list" +
                    " in layout ");
        }
        // The refresh view comes from the parent and may be absent, so it is linked to the list
        // only when present.
        if (this.mRefreshView != null) {
            this.mRefreshView.setScrollView(mListView);
        }
    }

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        // Once the last page has arrived, no request is built and null is returned after a toast.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }

        // Example: page index 2 requests offset 40 with limit 20.
        return getLinkCall(mPageIndex * 20, 20);
    }

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int limit);

    @Override
    protected void fillView(E t) {
        // The first page replaces the list, while later pages append to it.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (t.voList != null) {
                // The response list itself becomes the backing list, so later pages are appended
                // into that same list object.
                mDataList = t.voList;
            }
            if (t.voList == null || t.voList.size() == 0) {
                // An empty first page shows the none state only when the list has no header views.
                if (mListView.getHeaderViewsCount() == 0) {//todo 判断是否有头
                    mProgressLayout.showNone();
                }
            }
        } else {
            if (t.voList != null) {
                mDataList.addAll(t.voList);
            }
        }

        if (t.more) {
            // The footer is inflated and added only once, and it stays in place for as long as
            // pages report more.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(this).inflate(R.layout.lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            // Clearing the reference matters because onScrollStateChanged only loads more while a
            // footer exists.
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        // Example: page 0 with more set moves to index 1, so the next call uses offset 20; a page
        // without more sets -1.
        if (t.more) {
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    /**
     * The adapter is created and attached on the first data; later pages only swap the data and
     * notify.
     */
    private void bindDataToAdapter(List<T> datas) {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(datas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract BaseDataAdapter<T> createAdapter();

    @Override
    public void onRefresh() {
        // Resetting before the parent refresh makes the request start at offset 0 and makes
        // fillView replace the list.
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the analytics bridge returns 1, the click is consumed and is not forwarded to the
        // subclass.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // Positions passed on exclude header views, and the adapter is indexed the same way.
        int index = position - mListView.getHeaderViewsCount();
        // Header and footer rows are filtered out: with 1 header and 20 rows, the footer at
        // position 21 gives index 20, which equals getCount and is ignored.
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        onItemClick(view, index, (T) mAdapter.getItem(index));
    }

    protected abstract void onItemClick(View view, int position, T t);

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same header shift as onItemClick; returning false leaves the long click
        // unhandled.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return false;
        }
        return onItemLongClick(view, index, (T) mAdapter.getItem(index));
    }

    /**
     * By default long clicks are not handled, so the list treats them as unconsumed.
     */
    protected boolean onItemLongClick(View view, int position, T t) {
        return false;
    }

    /**
     * Only the idle state is checked, so a fling that ends at the bottom triggers a single load
     * instead of one per scroll frame.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 在加载更多前必须满足 列表无更多时会移除 FooterView 故必须有FooterView
        // view.getLastVisiblePosition() == view.getCount()-1
        // 说明当前处于列表最后一条,若加载的数量大于可视区域,则会出现上下滚动现象
        // 已经在获取数据则忽略
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (mListView.getLastVisiblePosition() == mListView.getCount() - 1)
                && mFooterLoadingView != null
                && !isLoading()) {
            performRequest(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the paging state and drops the adapter, so any later fill starts again from page
        // 0 with a new adapter.
        mPageIndex = 0;
        mAdapter = null;
    }
}
