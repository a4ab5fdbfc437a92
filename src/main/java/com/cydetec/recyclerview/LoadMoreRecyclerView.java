/*
 * Extends RecyclerView with scroll-triggered paging. Every constructor registers a scroll listener
 * that waits for the last item to become visible while scrolling down. It then marks loading,
 * shows the START state and calls the OnLoadMoreListener. The caller must turn paging on with
 * setNeedLoadMore(true) and end each cycle with loadMoreComplete, loadMoreFailed or
 * loadMoreFinish, which clear the loading flag so the next trigger can fire. Load states reach the
 * screen only when the adapter is a HeaderFooterAdapter.
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydetec.recyclerview.adapter.HeaderFooterAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

/**
 * @Features: 可以加载更多的recyclerview，通过{@link OnLoadMoreListener}接口回调更多数据的加载
 * 加载状态通过{@link HeaderFooterAdapter}展示（如{@link #loadMoreComplete()}等）。
 * 当 needloadmore 为 false 时，不能加载，适用于全部加载完或暂不能加载的情况
 */

public class LoadMoreRecyclerView extends RecyclerView {

    //layout type
    enum LayoutManagerType {
        LINEAR, GRID, STAGGERED
    }

    /**
     * setLayoutManager sets this, and each scroll reads it to pick the cast that finds the last
     * visible position; it is LINEAR until a manager is set.
     */
    private LayoutManagerType layoutManagerType = LayoutManagerType.LINEAR;
    /**
     * Blocks repeat triggers between loadMoreStart and one of the three end calls, because scroll
     * events keep arriving while a load is running.
     */
    private boolean isLoading;
    private boolean needLoadMore; //是否需要加载更多 default false
    /**
     * Null unless the current adapter is a HeaderFooterAdapter; all state updates and the has-more
     * check go through it.
     */
    private HeaderFooterAdapter adapter;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 加载更多监听器
     */
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化加载更多监听器
     */
    private void init() {

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only scrolls with dy > 0 and paging on are checked, so upward or purely
                // horizontal scrolls never start a load.
                if (dy > 0 && isNeedLoadMore()) {
                    int lastVisibleItem = -1;
                    // A staggered layout reports one last position per span, so the largest one is
                    // taken.
                    if (layoutManagerType == LayoutManagerType.STAGGERED) {
                        int[] lastItems = ((StaggeredGridLayoutManager) getLayoutManager())
                                .findLastVisibleItemPositions(null);
                        lastVisibleItem = findMax(lastItems);
                    } else if (layoutManagerType == LayoutManagerType.LINEAR) {
                        lastVisibleItem = ((LinearLayoutManager) getLayoutManager())
                                .findLastVisibleItemPosition();
                    } else if (layoutManagerType == LayoutManagerType.GRID) {
                        lastVisibleItem = ((GridLayoutManager) getLayoutManager())
                                .findLastVisibleItemPosition();
                    }

                    // With 20 items, loading starts once position 19 is visible; with zero items
                    // both sides are -1, so the position test passes.
                    if (lastVisibleItem >= getLayoutManager().getItemCount() - 1 && !isLoading() && adapterHasMore()) {
                        // The loading flag is set before the listener runs, so a listener that
                        // finishes at once and calls loadMoreComplete leaves the flag cleared.
                        loadMoreStart();
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {

        // GridLayoutManager extends LinearLayoutManager, so a grid matches this first test and is
        // recorded as LINEAR; the LINEAR cast in the scroll listener still applies to it.
        if (LinearLayoutManager.class.isInstance(layout)) {
            layoutManagerType = LayoutManagerType.LINEAR;
        } else if (GridLayoutManager.class.isInstance(layout)) {
            layoutManagerType = LayoutManagerType.GRID;
        } else if (StaggeredGridLayoutManager.class.isInstance(layout)) {
            layoutManagerType = LayoutManagerType.STAGGERED;
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Other adapter types still go to the base view, and the stored adapter is cleared.
        if (adapter == null || HeaderFooterAdapter.class.isInstance(adapter)) {
            // Casting null gives null, so clearing the adapter also clears the stored reference.
            this.adapter = (HeaderFooterAdapter) adapter;
        } else {
            this.adapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * 开始加载更多动画.
     * 设置是否正在加载数据为true，更改loadmoreview状态为START
     */
    public void loadMoreStart() {
        setLoading(true);
        if (adapter != null) {
            adapter.setLoadMoreState(AbstractLoadMoreModel.State.START);
        }
    }

    /**
     * Clears the loading flag so that the next scroll to the end can trigger another load.
     */
    public void loadMoreComplete() {
        setLoading(false);
        if (adapter != null) {
            adapter.setLoadMoreState(AbstractLoadMoreModel.State.COMPLETE);
        }
    }

    public void loadMoreFailed() {
        setLoading(false);
        if (adapter != null) {
            adapter.setLoadMoreState(AbstractLoadMoreModel.State.FAILED);
        }
    }

    /**
     * Clears the loading flag like the other end calls; whether more loads follow depends on the
     * adapter's isHasMore.
     */
    public void loadMoreFinish() {
        setLoading(false);
        if (adapter != null) {
            adapter.setLoadMoreState(AbstractLoadMoreModel.State.FINISH);
        }
    }

    /**
     * A missing adapter counts as having more, so paging then depends only on needLoadMore and
     * isLoading.
     */
    private boolean adapterHasMore() {
        return adapter == null || adapter.isHasMore();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isNeedLoadMore() {
        return needLoadMore;
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    /**
     * For span positions {3, 7, 5}, max starts at 3 and ends at 7; a null or empty array gives -1.
     */
    private int findMax(int[] lastPositions) {
        if (lastPositions == null || lastPositions.length <= 0) {
            return -1;
        }

        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (max < value) {
                max = value;
            }
        }
        return max;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
