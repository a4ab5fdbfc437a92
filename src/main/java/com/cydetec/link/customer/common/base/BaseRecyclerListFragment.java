/*
 * Pages a RecyclerView list: each request asks for one page by item offset, and each response is
 * appended to the adapter or replaces its contents. mPageIndex holds the next page to fetch, and
 * PAGE_INDEX_INVALID marks that the server reported no more pages. With the default lazy load,
 * onLazyLoad starts page 0, and scrolling to the end adds a load-more footer and asks for the next
 * page. fillView advances the index, and onLoadCompleted sets the footer state. Subclasses supply
 * the paged call, the row models and any extra views.
 */
package com.cydetec.link.customer.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.base.model.LoadMoreItemModel;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListFragment<T, E extends ListVo<T>> extends BaseHttpCallFragment<E> {
    /**
     * Sentinel stored in mPageIndex after the last page, which makes getLinkCall refuse further
     * requests until the index is reset.
     */
    public static final int PAGE_INDEX_INVALID = -1;

    protected DefaultAdapter mAdapter;
    protected LoadMoreRecyclerView mRecyclerView;

    private List<OrdinaryAdapter.AbstractModel<?>> models;
    private int mPageIndex = 0;
    private boolean mIsRefresh; // 用于标识是否是手动刷新
    protected LoadMoreItemModel loadMoreItemModel;
    /** The rows loaded so far, in list order. */
    protected List<T> mDataList = new ArrayList<>();



    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        // Once every page has been loaded, no call is returned. The refresh spinner is stopped so
        // it does not keep spinning for a request that never starts.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex " + PAGE_INDEX_INVALID + ", all data has been returned");
            if (mRefreshView != null) {
                mRefreshView.setRefreshing(false);
            }
            return null;
        }

        // The offset is the page index times the page size. For example, page 2 with 20 per page
        // asks for items 40 to 59.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    public void onActivityCreated(Bundle saveBundle) {
        super.onActivityCreated(saveBundle);
        mPageIndex = 0;
        // enableLazyLoad returns true by default, so by default the first request comes from
        // onLazyLoad rather than from here.
        if (!enableLazyLoad()) {
            performRequest(true);
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        models = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getPluginContext()));
        mAdapter = new DefaultAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setNeedLoadMore(true);
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer model is created once and added only if the adapter does not already
                // hold it.
                if(loadMoreItemModel == null){
                    loadMoreItemModel = new LoadMoreItemModel();
                }

                if (!mAdapter.contains(loadMoreItemModel)) {
                    mAdapter.setLoadMoreModel(loadMoreItemModel);
                }

                performRequest(false);
            }
        });

        if (mProgressLayout != null) {
            mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge consumes the click, and no retry
                    // follows.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mPageIndex = 0;
                    performRequest(true);
                }
            });
        }
    }

    protected void reset() {
        mPageIndex = 0;
        // mIsRefresh makes the next fillView replace the adapter contents instead of appending to
        // them.
        mIsRefresh = true;
    }

    /**
     * 手动刷新
     */
    @Override
    public void onRefresh() {
        reset();
        performRequest(true);
    }

    @Override
    protected void performRequest() {
        //no-op
    }

    @Override
    protected void fillView(E vo) {
        fillOtherView(vo);

        // An empty first page shows the empty state, but the method still carries on and updates
        // the paging state.
        if (mPageIndex == 0 && (vo.voList == null || vo.voList.size() == 0)) {
            mProgressLayout.showNone();
        }
        if (mIsRefresh || mPageIndex == 0) {
            mDataList.clear();
        }
        if (vo.voList != null) {
            mDataList.addAll(vo.voList);
        }
        // Models are built only from this page's rows, not from the whole of mDataList.
        models = getModels(vo.voList);

        if (mIsRefresh) {
            mAdapter.removeAll();
            mAdapter.replace(models);
            mIsRefresh = false;
        } else {
            // Inserting before the load-more footer keeps the footer as the last row.
            if (loadMoreItemModel != null && mAdapter.contains(loadMoreItemModel)) {
                mAdapter.insertBefore(models, loadMoreItemModel);
            } else {
                mAdapter.addModels(models);
            }
        }

        mAdapter.setHasMore(vo.more);
        // When more pages exist, the index moves on to the next page; otherwise the sentinel
        // blocks further requests.
        if (vo.more) {
            mPageIndex++;
            if (mRecyclerView != null) {
                mRecyclerView.loadMoreComplete();
            }
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
            if (mRecyclerView != null) {
                mRecyclerView.loadMoreFinish();
            }
        }
    }

    @Override
    protected void onLoadCompleted(Result<E> result) {
        super.onLoadCompleted(result);
        // Runs after every load; the load-more state is set to finished only when no more pages
        // remain.
        if (mRecyclerView != null) {
            if (mPageIndex == PAGE_INDEX_INVALID) {
                mRecyclerView.loadMoreFinish();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    protected abstract HttpCall<Result<E>> getLinkCall(int startItem, int itemCount);

    protected abstract void fillOtherView(E vo);

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        mPageIndex = 0;
        performRequest(true);
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    protected int getPageSize() {
        // Also used as the offset multiplier in getLinkCall.
        return 20;
    }

    protected abstract List<OrdinaryAdapter.AbstractModel<?>> getModels(List<T> datas);
}
