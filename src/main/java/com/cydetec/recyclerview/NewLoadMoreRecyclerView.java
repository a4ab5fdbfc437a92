/*
 * Adds load-more on top of the exposure RecyclerView. A downward scroll that brings the last item
 * into view, while needLoadMore is true and no load is running, sets the loading flag and the
 * adapter's START state, then calls the OnLoadMoreListener. The caller must then call
 * loadMoreComplete, loadMoreEnd or loadMoreFailed to clear the flag and set the adapter state.
 * After a FAILED state, a new drag at the bottom retries the load. needLoadMore starts false, so
 * loading never triggers until setNeedLoadMore(true).
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydetec.recyclerview.adapter.CommonAdapter;
import com.cydetec.recyclerview.model.BasicLoadMoreModel;

public class NewLoadMoreRecyclerView extends ExposureReportRecyclerView {
    /**
     * Recorded by setLayoutManager so getLastPosition knows which layout manager API to call.
     */
    enum LayoutManagerType {
        LINEAR, GRID, STAGGERED
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean isLoading; // 正在加载
    private boolean needLoadMore; // 是否可以加载更多
    private LayoutManagerType layoutManagerType = LayoutManagerType.LINEAR;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Non-null only when the adapter set is a CommonAdapter; the load-state methods then update
     * its footer state.
     */
    private CommonAdapter mAdapter;

    public NewLoadMoreRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public NewLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() { // 滑到底部加载更多，加载失败后拖动重试的逻辑也写在本方法中
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { // 向下滑动
                    if (isNeedLoadMore()) {
                        int lastPosition = getLastPosition();
                        // 不可见最后一个position
                        if (lastPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        //滑动底部并且无在加载状态
                        if (lastPosition >= getLayoutManager().getItemCount() - 1 && !isLoading()) {
                            // Marked as loading before the listener runs, so a listener that
                            // completes synchronously leaves the final state as complete rather
                            // than START.
                            loadMoreStart();
                            if (mLoadMoreListener != null) {
                                mLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After a failed load, starting a new drag at the bottom retries while needLoadMore
                // is true.
                if (mLoadMoreListener != null && newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 滑动加载失败后滑动
                    // The retry path does not check isLoading; it relies on the adapter reporting
                    // FAILED, a state that loadMoreFailed sets along with clearing the loading
                    // flag.
                    if (mAdapter != null && mAdapter.getCurrentState() == BasicLoadMoreModel.State.FAILED
                            && isNeedLoadMore()) {
                        int lastPosition = getLastPosition();
                        if (lastPosition != RecyclerView.NO_POSITION
                                && lastPosition >= getLayoutManager().getItemCount() - 1) {
                            loadMoreStart();
                            mLoadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass. A null
        // or other manager leaves the previous type unchanged.
        if (layout instanceof GridLayoutManager) {
            layoutManagerType = LayoutManagerType.GRID;
        } else if (layout instanceof LinearLayoutManager) {
            layoutManagerType = LayoutManagerType.LINEAR;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            layoutManagerType = LayoutManagerType.STAGGERED;
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Adapters that are not CommonAdapter clear mAdapter, so load-state updates are skipped.
        if (adapter instanceof CommonAdapter) {
            mAdapter = (CommonAdapter) adapter;
        } else {
            mAdapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * 加载开始
     */
    public void loadMoreStart() {
        // The loading flag is set even without a CommonAdapter; only the footer state update is
        // skipped.
        setLoading(true);
        if (mAdapter != null) {
            mAdapter.setLoadMoreState(BasicLoadMoreModel.State.START);
        }
    }

    /**
     * 加载完成
     */
    public void loadMoreComplete() {
        setLoading(false);
        if (mAdapter != null) {
            mAdapter.setLoadMoreState(BasicLoadMoreModel.State.COMPLETE);
        }
    }

    /**
     * 没有更多
     */
    public void loadMoreEnd() {
        // loadMoreEnd does not change needLoadMore. The scroll trigger checks only needLoadMore
        // and isLoading, so a later bottom scroll fires again while needLoadMore is true.
        setLoading(false);
        if (mAdapter != null) {
            mAdapter.setLoadMoreState(BasicLoadMoreModel.State.END);
        }
    }

    /**
     * 加载失败
     */
    public void loadMoreFailed() {
        setLoading(false);
        if (mAdapter != null) {
            mAdapter.setLoadMoreState(BasicLoadMoreModel.State.FAILED);
        }
    }

    /**
     * 通过layoutManagerType获取最后一个可见item位置
     *
     * @return 最后一个可见item位置，没有时为NO_POSITION
     */
    private int getLastPosition() {
        int lastPosition;
        if (layoutManagerType == LayoutManagerType.STAGGERED) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return RecyclerView.NO_POSITION;
            }
            // Passing null lets the manager allocate an array with one entry per span.
            lastPosition = findMax(layoutManager.findLastVisibleItemPositions(null));
        } else if (layoutManagerType == LayoutManagerType.LINEAR) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return RecyclerView.NO_POSITION;
            }
            lastPosition = layoutManager.findLastVisibleItemPosition();
        } else if (layoutManagerType == LayoutManagerType.GRID) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return RecyclerView.NO_POSITION;
            }
            lastPosition = layoutManager.findLastVisibleItemPosition();
        } else {
            lastPosition = RecyclerView.NO_POSITION;
        }
        return lastPosition;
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

    /**
     * Must be set to true before any automatic or retry load can start.
     */
    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    /**
     * Returns the largest entry, for example 12 for [7, 12, 10]. Null or empty input returns
     * NO_POSITION.
     */
    private int findMax(int[] lastPositions) {
        if (lastPositions == null || lastPositions.length <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (max < value) {
                max = value;
            }
        }
        return max;
    }
}
