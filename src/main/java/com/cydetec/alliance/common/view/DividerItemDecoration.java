/*
 * Reserves one pixel after each child in getItemOffsets and paints a line into that gap in onDraw,
 * so the layout space and the drawing stay in step. The orientation passed in chooses both the
 * side of the gap and the direction of the line.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of the given colour between the rows (vertical list) or columns (horizontal
 * list) of a RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared only with LinearLayoutManager.VERTICAL; every other value is treated as horizontal.
     */
    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int colorResId) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(context, colorResId));
    }

    /**
     * Every child gets the one-pixel gap, the last one included, so the list ends one pixel past
     * its final item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    /**
     * Stops one child short, so no line follows the last attached child; with zero or one child
     * nothing is drawn. Each line sits at a child's bottom or right edge and spans the parent's
     * padded width or height.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + 1, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + 1,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
