/*
 * Draws dividers for a linear RecyclerView. getItemOffsets reserves mDividerHeight pixels below
 * each item (vertical) or to its right (otherwise), and onDraw fills that gap between consecutive
 * attached children with the colour given to the constructor.
 */
package com.cydetec.link.customer.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可自定义分割线颜色和宽度的线性RecyclerView的分割线
 */
public class CuRecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight = 1;
    private int mOrientation;

    public CuRecyclerDividerDecoration(int orientation, int dividerColor, int dividerHeight) {
        mDividerHeight = dividerHeight;
        mOrientation = orientation;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal. Every item, including the last,
        // gets the offset.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            // Stops at childCount - 1, so the last attached child's reserved gap is left
            // unpainted; with 4 children, 3 dividers are drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                int width = parent.getWidth();
                if (mOrientation == LinearLayoutManager.VERTICAL) {
                    //下分割线
                    c.drawRect(0, child.getBottom(), width, child.getBottom()
                            + mDividerHeight, mPaint);
                } else {
                    c.drawRect(child.getRight(), 0, child.getRight() + mDividerHeight,
                            parent.getHeight(), mPaint);
                }
            }
        }
        c.restore();
    }
}
