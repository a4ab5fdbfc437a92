/*
 * Pages a list from HTTP responses into a RecyclerView and loads the next page when the user
 * scrolls to or near the end. getLinkCall turns mPageIndex into an item offset for the subclass's
 * request. fillView replaces the list for page 0 or appends later pages, then rebinds the adapter.
 * It then either keeps a loading footer and advances mPageIndex, or drops the footer and sets the
 * index to -1. The loading footer doubles as the load-more flag: the scroll listener installed in
 * bindDataToAdapter only requests while the footer is non-null and no request is running, and
 * onRefresh resets the index so the next response replaces the list.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.recyclerview.SimpleFooter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类作用：联盟App的基本列表Fragment类
 */
public abstract class BaseRecyclerViewFragment<T, E extends ListVo<T>> extends BaseHttpCallFragment<E> implements CommonMultiTypeRvAdapter.OnItemClickListener<T>, CommonMultiTypeRvAdapter.OnItemExposeListener<T> {

    /**
     * Marks that the last page has arrived; fillView sets mPageIndex to this value (-1), and
     * getLinkCall then refuses to build a request.
     */
    public static final int PAGE_INDEX_INVALID = -1;
    protected RecyclerView mRecyclerView;

    /**
     * Set from each response's more flag in fillView; it is true before any response has been
     * handled.
     */
    protected boolean mIsHasMoreData = true;

    /**
     * 当前序号
     */
    protected int mPageIndex = 0;

    /**
     * RecyclerView使用的Adapter
     */
    private CommonMultiTypeRvAdapter<T> mDataAdapter;

    /**
     * Wraps mDataAdapter so header and footer views can be added; the item counts the scroll
     * listener compares against come from this wrapper, not from the data list.
     */
    private BaseHeaderFooterRecyclerViewAdapter mAdapter;

    /**
     * Non-null only while the last response reported more pages; the scroll listener checks it
     * before loading the next page.
     */
    private View mFooterLoadingView;

    private RecyclerView.OnScrollListener mOnScrollListener;

    private View mHeaderView;

    /**
     * Takes effect on the next bindDataToAdapter, which sets it as the header, or removes the
     * header when it is null; setting it alone changes nothing on screen.
     */
    protected void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /** Shown as the footer once the last page is in; null shows none. */
    private View mEndFootView;

    /**
     * Read only in fillView when a response reports no more pages, so it must be set before the
     * last page arrives.
     */
    protected void setEndFoot(View endFootView) {
        mEndFootView = endFootView;
    }

    /**
     * 列表的data数据
     */
    protected List<T> mDataList = new ArrayList<>();

    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        // After the last page mPageIndex is -1; without this check the offset would be -20 with
        // the default page size.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            // Callers get null instead of a call, and a toast is shown.
            return null;
        }
        // The first argument is an item offset, not a page number: with page size 20, page 0 asks
        // from item 0 and page 2 from item 40.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    /**
     * Subclasses build the request here; the first parameter receives the offset computed above.
     */
    protected abstract HttpCall<Result<E>> getLinkCall(int pageIndex, int pageSize);

    /**
     * Also sets the preload distance: in preload mode the listener loads once the last visible row
     * is within half a page of the end.
     */
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The root layout must contain recycler_list; getListView throws until this has run.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
    }

    @Override
    protected void fillView(E vo) {
        // Page 0 means a first load or a refresh, so the list is replaced rather than extended.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null) {
                // mDataList now refers to the response's own list, so later pages are appended to
                // that list object; when voList is null, the cleared old list is kept.
                mDataList = vo.voList;
            }

            // An empty first page shows the progress layout's empty state; the adapter is still
            // bound below.
            if (vo.voList == null || vo.voList.size() == 0) {
                mProgressLayout.showNone();
            }
        } else {
            // A null voList on a later page adds nothing, but the more flag and index are still
            // handled below.
            if (vo.voList != null) {
                mDataList.addAll(vo.voList);
            }
        }

        bindDataToAdapter(mDataList);

        mIsHasMoreData = vo.more;

        if (vo.more) {
            // Created once and reused while pages keep coming; its non-null value is what lets the
            // scroll listener request more.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = new SimpleFooter(getPluginContext());
                mFooterLoadingView.setClickable(false);
                RecyclerViewUtils.setFooterView(mRecyclerView, mFooterLoadingView);
            }
        } else {
            // Nulling the footer stops further scroll-triggered requests; the end footer, if set,
            // takes the freed footer slot.
            RecyclerViewUtils.removeFooterView(mRecyclerView);
            mFooterLoadingView = null;
            if (mEndFootView != null) {
                RecyclerViewUtils.setFooterView(mRecyclerView, mEndFootView);
            }
        }

        // Worked case with page size 20: a first response with more=true leaves mPageIndex at 1,
        // so the next call asks from offset 20; a response with more=false sets -1, and
        // getLinkCall issues no calls until reset.
        if (vo.more) {
            mPageIndex++;
        } else {
            mPageIndex = -1;
        }
    }

    /**
     * The first call creates the adapter pair and installs them with a LinearLayoutManager; later
     * calls reuse them and refresh the whole list through the wrapper. The header, item listeners
     * and scroll listener are reapplied on every call.
     */
    protected void bindDataToAdapter(List<T> datas) {
        if (mDataAdapter == null) {
            mDataAdapter = createAdapter();
            mDataAdapter.setData(datas);
            mAdapter = new BaseHeaderFooterRecyclerViewAdapter(mDataAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mDataAdapter.setData(datas);
            mAdapter.notifyDataSetChanged();
        }

        // 设置头
        if (mHeaderView != null) {
            RecyclerViewUtils.setHeaderView(mRecyclerView, mHeaderView);
        } else {
            RecyclerViewUtils.removeHeaderView(mRecyclerView);
        }

        mDataAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemExposeListener(this);

        // The previous scroll listener is replaced on every bind, so only one is attached; the
        // isLoading check keeps only one request in flight.
        if (mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The callback fires on every state change in both loading modes, before any
                // loading check.
                if (mScrollStateChangedCallback != null) {
                    mScrollStateChangedCallback.scrollStateChanged();
                }

                // In preload mode, loading is handled by onScrolled instead.
                if (isPreLoadDataOnScrolling()) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚到最底部啦，不知道最后一个是不是footer,那就判断其是不是最后一个，且footer不为空就好了
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        // Loads only when scrolling stops with the wrapper's final position
                        // visible, the loading footer present and no request running.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == mAdapter.getItemCount() - 1
                                && mFooterLoadingView != null
                                && !isLoading()) {
                            // 到底了
                            performRequest(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!isPreLoadDataOnScrolling()) {
                    return;
                }

                if (mFooterLoadingView != null && !isLoading()) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Example: with a wrapper count of 41 and page size 20, any last visible
                        // position of 31 or more requests the next page.
                        if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= mAdapter.getItemCount() - getPageSize() / 2) {
                            // 接近底部，预加载下一页
                            performRequest(false);
                        }
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * By default the next page loads only when scrolling stops at the end; returning true switches
     * loading to onScrolled.
     */
    protected boolean isPreLoadDataOnScrolling() {
        return false;
    }

    protected abstract CommonMultiTypeRvAdapter<T> createAdapter();


    @Override
    public void onItemClick(View v, int position, T vo) {
        // Clicks are forwarded to itemClick, which does nothing unless overridden.
        itemClick(v, position, vo);
    }

    protected void itemClick(View v, int position, T vo) {

    }

    /**
     * Called on every bind of a row, so it can fire many times for the same item.
     */
    @Override
    public void onItemExpose(int position, T vo) {

    }

    @Override
    public boolean onItemLongClick(View v, int position, T vo) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onRefresh() {
        // The index must be reset before the inherited refresh so the next getLinkCall asks for
        // offset 0 and fillView replaces the list; this also restarts loading after the index was
        // set to -1.
        reset();
        super.onRefresh();
    }

    protected void reset() {
        mPageIndex = 0;
    }

    protected RecyclerView getListView() {
        // Throws if called before initView.
        if (mRecyclerView == null) {
            throw new IllegalStateException("recyclerView has not initialized");
        }
        return mRecyclerView;
    }

    protected BaseHeaderFooterRecyclerViewAdapter getAdapter() {
        // Throws until the first fillView has bound data.
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    private ScrollStateChangedCallback mScrollStateChangedCallback;

    public void setScrollStateChangedCallback(ScrollStateChangedCallback scrollStateChangedCallback) {
        mScrollStateChangedCallback = scrollStateChangedCallback;
    }

    /**
     * RecyclerView滚动状态改变的回调
     */
    public interface ScrollStateChangedCallback {
        void scrollStateChanged();
    }
}
