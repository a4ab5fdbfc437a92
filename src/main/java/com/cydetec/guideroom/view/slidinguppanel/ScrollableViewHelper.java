/*
 * Measures, in pixels, how far a scrollable view has scrolled down from its top (when sliding
 * upward) or how much content remains below its visible area (when sliding downward). It handles
 * ScrollView, ListView and RecyclerView. Any other type, a null view, or a list with no children
 * or no adapter gives 0. For the two list types, the distance to rows that are not laid out is
 * estimated from one visible row's height, as if every row had that height.
 */
package com.cydetec.guideroom.view.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    public int getScrollableViewScrollPosition(View scrolledView, boolean isSlidingUpward) {
        int offset = 0;
        // A null view counts as not scrolled, so callers need no null check of their own.
        if (scrolledView == null) {
            return 0;
        } else if (scrolledView instanceof ScrollView) {
            if (isSlidingUpward) {
                // scrollY is the distance already scrolled from the top, so 0 means the content
                // sits at its top edge.
                offset = ((ScrollView) scrolledView).getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrolledView;
                View contentView = scrollView.getChildAt(0);
                // The distance left to scroll is the content bottom minus the bottom of the
                // visible window. For example, with content bottom 2000, height 800 and scrollY
                // 1000, this gives 2000 - 1800 = 200.
                offset = contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        } else if (scrolledView instanceof ListView && ((ListView) scrolledView).getChildCount() > 0) {
            ListView listView = (ListView) scrolledView;
            if(listView.getAdapter() == null){
                return 0;
            }
            if (isSlidingUpward) {
                View topView = listView.getChildAt(0);
                final int firstChildTop = topView.getTop();
                final int headerHeight = topView.getHeight();
                // Rows above the first visible one are assumed to share its height. With first
                // visible position 5, height 100 and top -30, the offset is 5*100 + 30 = 530.
                offset = listView.getFirstVisiblePosition() * headerHeight - firstChildTop;
            } else {
                View bottomView = listView.getChildAt(listView.getChildCount() - 1);
                final int count = listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1;
                final int footerHeight = bottomView.getHeight();
                final int lastChildBottom =  bottomView.getBottom();
                // With 20 items, last visible position 14, height 100, last child bottom 900 and
                // list bottom 850, count is 5 and the offset is 500 + 900 - 850 = 550.
                final int lastChildBottomOffset = footerHeight * count + lastChildBottom;
                offset = lastChildBottomOffset - listView.getBottom();
            }
        } else if (scrolledView instanceof RecyclerView && ((RecyclerView) scrolledView).getChildCount() > 0) {
            RecyclerView rView = (RecyclerView) scrolledView;
            RecyclerView.LayoutManager layoutManager = rView.getLayoutManager();
            if(rView.getAdapter() == null){
                return 0;
            }
            if(isSlidingUpward) {
                View topView = rView.getChildAt(0);
                // The decorated top and height include any item-decoration insets, so the spacing
                // between rows is counted in the estimate.
                final int firstChildTop = layoutManager.getDecoratedTop(topView);
                final int headerHeight = layoutManager.getDecoratedMeasuredHeight(topView);
                // The layout position is the child's index in the adapter data as laid out,
                // playing the role getFirstVisiblePosition plays for ListView.
                offset = rView.getChildLayoutPosition(topView) * headerHeight - firstChildTop;
            }else{
                View bottomView = rView.getChildAt(rView.getChildCount() - 1);
                // Like the ListView branch, this multiplies by only the items below the last
                // visible child.
                final int count = rView.getAdapter().getItemCount() - rView.getChildLayoutPosition(bottomView) - 1;
                final int footerHeight = layoutManager.getDecoratedMeasuredHeight(bottomView);
                final int lastChildBottom =  layoutManager.getDecoratedBottom(bottomView);
                final int lastChildBottomOffset = footerHeight * count + lastChildBottom;
                offset = lastChildBottomOffset - rView.getBottom();
            }
        }
        return offset;
    }
}
