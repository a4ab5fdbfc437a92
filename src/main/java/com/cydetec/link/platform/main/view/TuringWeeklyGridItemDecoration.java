/*
 * Draws divider lines between grid cells. getItemOffsets leaves room to the right of and below
 * each cell, and onDraw paints the divider drawable into that room, using the same last column and
 * last row tests so the lines land in those gaps.
 */
package com.cydetec.link.platform.main.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of dividerWidth pixels between the cells of a grid of spanCount columns (none on
 * the outer edges).
 */
public class TuringWeeklyGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mDividerWidth;
    private final Drawable mDivider;

    public TuringWeeklyGridItemDecoration(int spanCount, int dividerWidth, Drawable divider) {
        mSpanCount = spanCount;
        mDividerWidth = dividerWidth;
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 2, 5 and 8 end a row and get no right gap; for 7 items the
        // last row index is 6 / 3 = 2, so only position 6 gets no bottom gap.
        boolean lastColumn = (position + 1) % mSpanCount == 0;
        boolean lastRow = position / mSpanCount == (state.getItemCount() - 1) / mSpanCount;
        outRect.set(0, 0, lastColumn ? 0 : mDividerWidth, lastRow ? 0 : mDividerWidth);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = (position + 1) % mSpanCount == 0;
            boolean lastRow = position / mSpanCount == (state.getItemCount() - 1) / mSpanCount;
            if (!lastColumn) {
                // The vertical line reaches down by one more dividerWidth, except in the last row,
                // so it also fills the corner where it meets the horizontal line below.
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom() + (lastRow ? 0 : mDividerWidth));
                mDivider.draw(canvas);
            }
            if (!lastRow) {
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerWidth);
                mDivider.draw(canvas);
            }
        }
    }
}
