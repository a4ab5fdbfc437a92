/*
 * Turns the single-request fragment into a paged ListView, where each successful response E is one
 * page. mPageIndex chooses the page. getLinkCall() converts it into an offset and count for the
 * subclass's getLinkCall(offset, count). fillView merges the page into mDataList, adds or removes
 * a footer view, and moves mPageIndex on or ends paging. Scrolling to the last row while idle
 * requests the next page as long as the footer exists, and pull-to-refresh goes back to page 0.
 * Click handlers subtract header rows before calling the subclass hooks with data positions.
 */
package com.cydetec.alliance.common.base.fragment;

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

/**
 * 三类链路：分页
 */
public abstract class BaseListFragment<T, E extends ListVo<T>> extends BaseHttpCallFragment<E> implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Marks that the server reported no more pages; getLinkCall then returns null instead of a
     * call.
     */
    private static final int PAGE_INDEX_INVALID = -1; // 页数无效

    protected BaseDataAdapter<T> mAdapter;

    protected ListView mListView;

    /**
     * Zero-based page number; the request offset is mPageIndex times getPageSize().
     */
    protected int mPageIndex = 0;

    /**
     * On page 0 this field is replaced by the response's own list, so later pages are appended to
     * that list.
     */
    protected List<T> mDataList = new ArrayList<>();

    /**
     * Non-null only while the last response said more pages exist; scroll-triggered loading
     * depends on it.
     */
    protected View mFooterLoadingView;

    @Override
    protected void initView(View parent) {
        super.initView(parent);

        mListView = parent.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int count);

    protected int getPageSize(){
        return 20;
    }

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        // After the last page the index is -1, so the user gets a toast and the base class
        // receives no call and shows content.
        if(mPageIndex == PAGE_INDEX_INVALID){
            ToastUtilWrapper.toast("bad pageIndex " + PAGE_INDEX_INVALID + ", all data has been returned");
            return null;
        }
        // For example, page 2 with the default size of 20 asks for offset 40 and count 20.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    protected abstract BaseDataAdapter<T> createAdapter();

    @Override
    protected void fillView(E allData) {
        // The first page replaces the list; clear() leaves an empty list when the response carries
        // no voList.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (allData.voList != null) {
                mDataList = allData.voList;
            }
            // The empty state is shown only when the list has no header views, so a header-only
            // screen stays visible.
            if (allData.voList == null || allData.voList.size() == 0) {
                if(mListView.getHeaderViewsCount() == 0) {
                    mProgressLayout.showNone();
                }
            }
        } else {
            if (allData.voList != null) {
                mDataList.addAll(allData.voList);
            }
        }

        if (allData.more) {
            // The footer is inflated and added once, then reused for every later page that reports
            // more.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            // On the last page the footer is removed and set to null, which also stops
            // onScrollStateChanged from loading more.
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        // Example: page 0 with more moves to 1; any page without more sets -1 until a refresh
        // resets it.
        if( allData.more ) {
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }
        // The adapter receives whatever handleData returns, which by default is mDataList itself.
        bindDataToAdapter(handleData(mDataList));
    }

    protected void bindDataToAdapter(List<T> mDataList) {
        // The adapter is created on the first filled page and then only updated.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(mDataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 子类可复写：根据策略对数据就行处理
     *
     * @param dataList
     * @return
     */
    public List<T> handleData(List<T> dataList){
        return dataList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }

        int headerViewCount = mListView.getHeaderViewsCount();
        // Positions 0 to headerCount-1 are headers; with 2 headers, position 2 maps to data index
        // 0.
        if( position <= headerViewCount - 1 ){
            onHeaderViewClick(view, position);
            return;
        }

        int realPosition = position - headerViewCount;
        // Positions past the adapter's count, such as the loading footer, are ignored.
        if( mAdapter != null && realPosition < mAdapter.getCount() ) {
            onItemClick(view, realPosition, (T) mAdapter.getItem(realPosition));
        }
    }

    //子类可复写,position为在原始数据中的位置
    protected void onItemClick(View view, int position, T model) {
    }

    //子类可复写
    protected void onHeaderViewClick(View view, int position) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = mListView.getHeaderViewsCount();
        // Long clicks go through the same header offset as short clicks, but the result is
        // returned to the ListView.
        if( position < headerViewCount ){
            return onHeaderViewLongClick(view, position);
        }
        int realPosition = position - headerViewCount;
        return onItemLongClick(view, realPosition, (T) mAdapter.getItem(realPosition));
    }

    /**
     * 子类可复写 长按操作 需返回true
     *
     * @param view
     * @param position
     * @param model
     */
    protected boolean onItemLongClick(View view, int position, T model) {
        return false;
    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onRefresh() {
        // The index is reset before the base refresh so the request asks for offset 0 and fillView
        // replaces the list.
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The idle list has reached its last row, counting the footer when one is attached.
            if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1) ) {
                // performRequest(false) loads the next page without switching the progress layout
                // to loading.
                if( mFooterLoadingView != null && !isLoading()) {
                    performRequest(false);
                }
            }
        }
    }

    protected ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException(
                    "listView has not initialized");
        }
        return mListView;
    }

    protected BaseDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException(
                    "adapter has not initied");
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts again from page 0 with a new adapter and footer.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }
}
