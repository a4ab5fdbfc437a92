/*
 * Gives RecyclerView grid items horizontal offsets that share the divider width across columns.
 * getItemOffsets derives each item's column from its adapter position. After the children are
 * drawn, onDrawOver paints a vertical coloured bar near the right edge of each child, except after
 * the last column or the last child.
 */
package com.cydetec.link.house.detail.view.detail;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;

public class GridVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private ColorDrawable mDivider;
    private int mDividerWidth;

    /**
     *  @param spanCount    列数
     * @param dividerWidth dividerWidth
     * @param color        分割线颜色
     */
    public GridVerticalItemDecoration(int spanCount, int dividerWidth, @ColorInt int color) {
        super();
        mSpanCount = spanCount;
        mDividerWidth = dividerWidth;
        mDivider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example with span 3 and width 30: position 0 is column 1, giving left 0 and right 20;
        // position 1 gives left 10 and right 10; position 2 is the last column, giving left 20 and
        // right 0, so each item loses 20 in total.
        int position = parent.getChildAdapterPosition(view);
        int current = position % mSpanCount + 1;
        int column = mSpanCount;
        if (isLastColumn(current, column)) {
            outRect.set((current - 1) * mDividerWidth / mSpanCount, 0, 0, 0);
        } else {
            outRect.left = (current - 1) * mDividerWidth / mSpanCount;
            outRect.right = (column - current) * mDividerWidth / mSpanCount;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = parent.getChildAt(i);
            int top = child.getTop();
            // The bar is inset 16dp from the child's bottom and sits 10dp inside its right edge.
            int bottom = child.getBottom() - UIUtils.dip2px(LibConfig.getContext(), 16);
            int left = child.getRight() - UIUtils.dip2px(LibConfig.getContext(), 10);
            // Starts with zero width, so nothing shows unless the check below widens it.
            int right = left;
            // (i + 1) % mSpanCount is 0 for a child in the last column, and isLastColumn then
            // returns true, so that child, like the last child, gets no bar.
            if (!(i == size - 1 || isLastColumn((i + 1) % mSpanCount, mSpanCount))) {
                right = left + mDividerWidth;
            }
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @SuppressWarnings({"RedundantIfStatement"})
    private boolean isLastColumn(int current, int spanCount) {
        // In getItemOffsets current runs from 1 to mSpanCount, so only current equal to mSpanCount
        // counts as the last column.
        if ((current % spanCount) == 0) {
            return true;
        }
        return false;
    }

}
