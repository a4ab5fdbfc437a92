/*
 * Gives every item the same fixed left, top, right and bottom offsets. The one exception is the
 * item at adapter position 0, whose left offset comes from a separate first-item value. That value
 * stays 0 until setFirstSpace is called.
 */
package com.cydetec.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int topSpace;
    private int rightSpace;
    private int bottomSpace;
    /**
     * Left offset for position 0 only; it replaces leftSpace rather than adding to it.
     */
    private int firstSpace;


    public LinearItemDecoration(int leftSpace, int topSpace, int rightSpace, int bottomSpace) {
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
    }

    /**
     * 获取Item的偏移位置，可以在这个方法中为ITEM设置边距
     *
     * @param outRect 边界
     * @param view    ItemView
     * @param parent  RecyclerView
     * @param state   状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) is not treated as first and gets leftSpace.
        outRect.left = position == 0 ? firstSpace : leftSpace;

        outRect.top = topSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
    }

    /**
     * Takes effect on the next offset pass; it does not by itself trigger a relayout.
     */
    public void setFirstSpace(int firstSpace) {
        this.firstSpace = firstSpace;
    }
}
