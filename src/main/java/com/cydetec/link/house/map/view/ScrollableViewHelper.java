/*
 * Estimates either how far a ScrollView, ListView or RecyclerView has scrolled from its top or how
 * far it can still scroll before its bottom, so a caller can tell whether the view sits at an
 * edge. Null views, other view types, and lists with no children or no adapter all give 0.
 */
package com.cydetec.link.house.map.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动帮助类
 */
public class ScrollableViewHelper {

    /**
     * When isSlideToTop is true the result is the distance already scrolled from the top;
     * otherwise it is the distance left to the bottom.
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlideToTop) {
        if (scrollableView == null) {
            return 0;
        }
        if (scrollableView instanceof ScrollView) {
            if (isSlideToTop) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // Distance left is the content's bottom minus the viewport's bottom. For example,
                // a child bottom of 2000, a height of 800 and a scrollY of 1000 leave 200 px.
                return child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView listView = (ListView) scrollableView;
            if (listView.getAdapter() == null) {
                return 0;
            }

            // The list branches do not measure real offsets. They multiply item positions by the
            // height of one visible row, so the result is exact only when rows share one height.
            if (isSlideToTop) {
                //获取第一个子View
                View childAt = listView.getChildAt(0);

                //已滑过的距离
                return listView.getFirstVisiblePosition() * childAt.getHeight() - childAt.getTop();
            } else {
                //获取最后一个子View
                View childAt = listView.getChildAt(listView.getChildCount() - 1);

                //计算Item的个数 和滚动偏移量
                int count = listView.getAdapter().getCount();
                // This counts the items below the last visible one. For example, with 20 items and
                // a last visible position of 14, that gives 5 unlaid rows, each estimated at the
                // last row's height.
                int countItem = count - listView.getLastVisiblePosition() - 1;
                //距离底部剩余的滑动距离
                return childAt.getBottom() - listView.getBottom() + childAt.getHeight() * countItem;
            }
        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {

            RecyclerView recyclerView = (RecyclerView) scrollableView;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (recyclerView.getAdapter() == null) {
                return 0;
            }

            // The RecyclerView branches use decorated sizes and edges, so item decorations count
            // toward the distance. As with ListView, the first or last row's height stands for
            // every row.
            if (isSlideToTop) {
                View firstView = recyclerView.getChildAt(0);

                //第一个可见Item的位置
                int pageCount = recyclerView.getChildLayoutPosition(firstView);

                //当前Item的高度
                int itemHeight = layoutManager.getDecoratedMeasuredHeight(firstView);

                //已滑过的距离
                return pageCount * itemHeight - layoutManager.getDecoratedTop(firstView);

            } else {
                //获取最后一个子View
                View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                //Item总数
                int pageCount = recyclerView.getAdapter().getItemCount();

                //当前Item的高度
                int itemHeight = layoutManager.getDecoratedMeasuredHeight(lastView);

                //距离底部剩余的滑动距离
                return layoutManager.getDecoratedBottom(lastView) - recyclerView.getBottom()
                        + itemHeight * (pageCount - recyclerView.getChildLayoutPosition(lastView) - 1);
            }
        }

        return 0;
    }

}
