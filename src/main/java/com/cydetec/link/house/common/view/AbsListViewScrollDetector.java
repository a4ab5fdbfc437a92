/*
 * Turns ListView scroll callbacks into calls to the abstract show() and hide(), firing each only
 * when the tracked visibility flag actually changes. Within the same top row it compares the top
 * child's pixel offset against the previous callback and reacts only to a change larger than the
 * threshold. When the first visible row index changes, it decides from the index alone: a larger
 * index means show, anything else means hide.
 */
package com.cydetec.link.house.common.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

    /**
     * Threshold in pixels on the change of the top child's getTop() between two consecutive
     * onScroll calls, not summed across calls.
     */
    private static final int MIN_SCROLL_TO_HIDE = 40;

    private int previousFirstVisibleItem;
    private int lastScrollY;
    /**
     * Starts false, so the first qualifying upward-content movement calls show(); repeated
     * movements in the same direction do not call show() or hide() again.
     */
    private boolean isShowing;

    private ListView listView;
    protected AbsListViewScrollDetector(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 在{@link AbsListView}的onScroll回调内调用，以实时监测该{@link AbsListView}的滚动情况。
     *
     * @param firstVisibleItem The index of the first visible cell (ignore if
     *                         visibleItemCount == 0).
     * @param visibleItemCount The number of visible cells.
     * @param totalItemCount   The number of items in the list adaptor.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If there are no items, bail.
        if (totalItemCount == 0) {
            return;
        }

        if (isSameRow(firstVisibleItem)) {
            // 相同项内，计算Y偏移量，若滑动超过一定距离，则切换显示状态
            int currentRowScrollY = getTopItemScrollY();
            // Example: lastScrollY 0 and current -50 gives a delta of 50 > 40, and since 0 > -50
            // (the row moved up) show() is called; a current of -30 changes nothing.
            boolean isSignificantDelta = Math.abs(lastScrollY - currentRowScrollY) > MIN_SCROLL_TO_HIDE;
            if (isSignificantDelta) {
                if (lastScrollY > currentRowScrollY) {
                    if (!isShowing) {
                        isShowing = true;
                        show();
                    }
                } else {
                    if (isShowing) {
                        isShowing = false;
                        hide();
                    }
                }
            }
            // Updated on every same-row callback, even below the threshold, so several small moves
            // of 30 px each never add up to a toggle.
            lastScrollY = currentRowScrollY;
        } else {
            // 不同项内，记录firstVisibleItem，若firstVisibleItem变大则显示，否则隐藏
            if (firstVisibleItem > previousFirstVisibleItem) {
                if (!isShowing) {
                    isShowing = true;
                    show();
                }
            } else {
                if (isShowing) {
                    isShowing = false;
                    hide();
                }
            }
            // Re-bases the offset on the new top row, so the next same-row comparison starts from
            // that row's position rather than the old row's.
            lastScrollY = getTopItemScrollY();
            previousFirstVisibleItem = firstVisibleItem;
        }
    }

    private boolean isSameRow(int allVisibleItems) {
        return allVisibleItems == previousFirstVisibleItem;
    }

    private int getTopItemScrollY() {
        // With no list or no laid-out child, 0 is used as the offset.
        if (listView == null || listView.getChildAt(0) == null) return 0;

        View topChild = listView.getChildAt(0);
        return topChild.getTop();
    }

    public abstract void show();

    public abstract void hide();
}
