/*
 * A RecyclerView that decides, after scroll events and on resume, which visible items count as
 * exposed and reports each result. The scroll listener and onResumeExposure call
 * handleExposeItems. It finds the visible position range for the current layout manager and passes
 * it to dispatchExpose, which calls isDisplay per item. With an OrdinaryAdapter, results go to
 * each model's onExpose; otherwise they go to the OnExposureReportListener with the item position.
 * The scratch rectangles mRect and mViewRect are reused across calls, and onPauseExposure marks
 * every model unexposed.
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class ExposureReportRecyclerView extends RecyclerView {
    /**
     * Gates handleExposeItems; init sets it to true.
     */
    private boolean enableExpose;
    private OnExposureReportListener mExposureReportListener;
    /**
     * Scratch rect for the view's own visible area, lazily created and reused on each check.
     */
    private Rect mRect;


    public ExposureReportRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ExposureReportRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExposureReportRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setExposureReportListener(OnExposureReportListener exposureReportListener) {
        mExposureReportListener = exposureReportListener;
    }

    /**
     * 用于控制曝光时机。
     */
    public void onPauseExposure() {
        // Only OrdinaryAdapter models are reset here; a listener-based setup receives no pause
        // callback.
        if (getAdapter() instanceof OrdinaryAdapter) {
            List<OrdinaryAdapter.AbstractModel<?>> models = ((OrdinaryAdapter) getAdapter()).getModels();
            for (OrdinaryAdapter.AbstractModel abstractModel : models) {
                abstractModel.onExpose(false);
            }
        }
    }

    public void onResumeExposure() {
        // Posted to the view's message queue instead of run inline, so the check happens on the UI
        // thread after the current call returns.
        post(new Runnable() {
            @Override
            public void run() {
                handleExposeItems();
            }
        });
    }

    private void init() {
        setEnableExpose(true);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (getVisibility() != View.VISIBLE) {
                    return;
                }
                // These are the three RecyclerView scroll states, so every state change triggers a
                // check while the view is visible.
                if (newState == SCROLL_STATE_IDLE
                        || newState == SCROLL_STATE_DRAGGING
                        || newState == SCROLL_STATE_SETTLING) {
                    handleExposeItems();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (getVisibility() != View.VISIBLE) {
                    return;
                }
                handleExposeItems();
            }
        });
    }

    /*
       曝光规则：
       1. Recyclerview能够被用户看到，即isShown()和getGlobalVisibleRect()为true。
       2. 当前RV有ItemView在屏幕的一半以上。
     */
    public final void handleExposeItems() {
        // Created before the enable check, so it exists even when exposure is disabled.
        if (mRect == null) {
            mRect = new Rect();
        }
        if (!isEnableExpose()) {
            return;
        }
        if (!isShown()) {
            return;
        }
        //用户不可见时，return
        if (!getGlobalVisibleRect(mRect)) {
            return;
        }

        // Any Throwable from the layout manager, models or listener is swallowed, which ends the
        // current pass silently.
        try {
            // Stays {0, 0} when the layout manager is none of the three types below. Position 0 is
            // then checked with orientation -1, which isDisplay always reports as not exposed.
            int[] positionRange = new int[2];
            int orientation = -1;
            LayoutManager layoutManager = getLayoutManager();
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass and
            // must not fall into the linear branch.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                positionRange = findGridRange(gridLayoutManager);
                orientation = gridLayoutManager.getOrientation();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                positionRange = findLinearRange(linearLayoutManager);
                orientation = linearLayoutManager.getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                positionRange = findStaggerGridRange(staggeredGridLayoutManager);
                orientation = staggeredGridLayoutManager.getOrientation();
            }

            if (positionRange.length < 2) {
                return;
            }
            dispatchExpose(positionRange, orientation);
        } catch (Throwable e) {
        }

    }

    /**
     * Shared with isDisplay, which overwrites it with each item's global visible rect.
     */
    public Rect mViewRect;

    private void dispatchExpose(int[] positionRange, int orientation) {
        if (positionRange == null || positionRange.length < 2 || getLayoutManager() == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // The range is inclusive, so both the first and the last visible positions are checked.
        for (int i = (positionRange[0]); i <= positionRange[1]; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (mViewRect == null) {
                mViewRect = new Rect();
            }
            if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown()) {
                continue;
            }
            if ((getAdapter() instanceof OrdinaryAdapter)) {
                OrdinaryAdapter.AbstractModel model = ((OrdinaryAdapter) getAdapter()).getModel(i);
                // Models that handle their own visible rect get onExpose and then
                // handleModelExpose. They skip the global-rect check below and are never sent to
                // the listener.
                if (model != null && model.isHandleModelVisibleRect()) {
                    if (isSelfDefineExposureRule()) {
                        model.onExpose(isDisplay(view, orientation, i));
                    } else {
                        model.onExpose(isDisplay(view, orientation));
                    }
                    model.handleModelExpose(view);
                    continue;
                }
            }

            // Items with no visible area on screen are skipped, so they receive no callback, not
            // even false, in this pass.
            if (!view.getGlobalVisibleRect(mViewRect)) {
                continue;
            }
            boolean isExpose;
            if (isSelfDefineExposureRule()) {
                isExpose = isDisplay(view, orientation, i);
            } else {
                isExpose = isDisplay(view, orientation);
            }

            // The listener is used only when the adapter is not an OrdinaryAdapter.
            if (getAdapter() instanceof OrdinaryAdapter) {
                OrdinaryAdapter.AbstractModel model = ((OrdinaryAdapter) getAdapter()).getModel(i);
                if (model != null) {
                    model.onExpose(isExpose);
                }
            } else {
                if (mExposureReportListener != null) {
                    mExposureReportListener.onExposureReport(isExpose, i);
                }
            }
        }

    }

    /**
     * @param view         itemView
     * @param orientation  RecyclerView的方向。
     * @return true表示此时 item在屏幕，false表示此时 item不再屏幕上。
     */

    public boolean isDisplay(View view, int orientation) {
        boolean basicExpose = view.getGlobalVisibleRect(mViewRect);
        boolean verticalExpose = orientation == VERTICAL && mViewRect.height() > view.getMeasuredHeight() * 0.5;
        boolean horizontalExpose = orientation == HORIZONTAL && mViewRect.width() > view.getMeasuredWidth() * 0.5;
        return basicExpose && (verticalExpose || horizontalExpose);
    }

    /**
     * @param view     itemView
     * @param position 可见ItemView的位置
     * @param orientation  RecyclerView的方向。
     * @return true此时 item在屏幕，false表示此时 item不再屏幕上。
     */
    public boolean isDisplay(View view, int orientation, int position) {
        return isDisplay(view, orientation);
    }

    /**
     * Subclasses return true to route checks through the three-argument isDisplay.
     */
    public boolean isSelfDefineExposureRule() {
        return false;
    }

    private int[] findLinearRange(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
    }

    private int[] findGridRange(GridLayoutManager gridLayoutManager) {
        return findLinearRange(gridLayoutManager);
    }

    /**
     * Merges spans into one range: the smallest first-visible position and the largest
     * last-visible position. Spans with firsts [3, 4] and lasts [9, 11] give 3..11.
     */
    private int[] findStaggerGridRange(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        int mFirstVisibleItemPositions[] = new int[staggeredGridLayoutManager.getSpanCount()];
        int mLastVisibleItemPositions[] = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(mFirstVisibleItemPositions);
        staggeredGridLayoutManager.findLastVisibleItemPositions(mLastVisibleItemPositions);
        int min = mFirstVisibleItemPositions[0];
        int max = mLastVisibleItemPositions[0];
        for (int i = 1; i < mFirstVisibleItemPositions.length; i++) {
            if (min > mFirstVisibleItemPositions[i]) {
                min = mFirstVisibleItemPositions[i];
            }
        }
        for (int i = 1; i < mLastVisibleItemPositions.length; i++) {
            if (max < mLastVisibleItemPositions[i]) {
                max = mLastVisibleItemPositions[i];
            }
        }
        return new int[]{min, max};

    }

    public boolean isEnableExpose() {
        return enableExpose;
    }

    public void setEnableExpose(boolean enableExpose) {
        this.enableExpose = enableExpose;
    }

    /**
     * Receives one call per checked visible item when the adapter is not an OrdinaryAdapter.
     */
    public interface OnExposureReportListener {
        void onExposureReport(boolean isExpose, int position);
    }

}
