/*
 * Adds vertical spacing to the cells of a GridLayoutManager row by row. The first row gets top
 * spacing and the last row gets bottom spacing, both using the outer value. Every other row is
 * separated from the one above it by the inner item spacing. Span data is cached from the layout
 * manager on first use and reloaded after updateVerticalSpacing.
 */
package com.cydetec.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Outer spacing: above the first row and below the last row.
     */
    private int mVerticalSpacing;
    /**
     * Gap placed above each row after the first.
     */
    private int mItemVertical;
    private GridLayoutManager mLayoutManager;
    private int mItemCount;
    private int mSpanCount;
    private int mGroupCount;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public GridItemDecoration(int verticalSpacing, int itemVertical) {
        mVerticalSpacing = verticalSpacing;
        mItemVertical = itemVertical;
    }

    /**
     * Caches the layout manager, span lookup and span count on first use, until
     * updateVerticalSpacing clears the cache; the item count and row count are refreshed on every
     * call. Returns -1 when the layout manager is not a grid.
     */
    private int getSpanCount(RecyclerView parent) {
        if (mLayoutManager != null) {
            mItemCount = mLayoutManager.getItemCount();
            // Rows are counted as if each item took one span, e.g. 7 items over 3 spans gives (7 +
            // 2) / 3 = 3 rows.
            mGroupCount = (mItemCount + mSpanCount - 1) / mSpanCount;
            return mLayoutManager.getSpanCount();
        }

        if (GridLayoutManager.class.isInstance(parent.getLayoutManager())) {
            mLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
            spanSizeLookup = mLayoutManager.getSpanSizeLookup();
            mItemCount = mLayoutManager.getItemCount();
            mSpanCount = mLayoutManager.getSpanCount();
            mGroupCount = (mItemCount + mSpanCount - 1) / mSpanCount;
            return mSpanCount;
        }
        return -1;
    }

    /**
     * Clearing the cached manager makes the next getSpanCount reload the lookup and span count, so
     * later layout changes are picked up too.
     */
    public void updateVerticalSpacing(int mItemVertical) {
        this.mItemVertical = mItemVertical;
        mLayoutManager = null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int layoutPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // With a non-grid layout manager, no spacing is added.
        if (spanCount < 0) return;
        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(layoutPosition, mSpanCount);
        // A single-row grid matches this first branch, so its one row gets top spacing but no
        // bottom spacing.
        if (spanGroupIndex == 0) {
            //第一行设置顶部外边距
            outRect.top = mVerticalSpacing;
        } else if (spanGroupIndex == mGroupCount - 1) {
            //最后一行设置底部外边距
            outRect.bottom = mVerticalSpacing;
            // The last row keeps the inner gap above it as well as the outer bottom spacing.
            outRect.top = mItemVertical;
        } else {
            outRect.top = mItemVertical;
        }
    }
}
