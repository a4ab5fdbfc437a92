/*
 * Item decoration that gives every RecyclerView item the same left, top, right and bottom offsets
 * in pixels, set by one of four constructors.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.util.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int left, right, top, bottom;

    public MarginDecoration(Context context) {
        // 设置默认的item的间距
        this.left = DensityUtil.dip2px(context, 4.0F);
        this.right = this.left;
        this.top = this.left;
        this.bottom = this.left;
    }

    public MarginDecoration(int margin) {
        this.left = margin;
        this.right = margin;
        this.top = margin;
        this.bottom = margin;
    }

    // XY方向的间距不同
    public MarginDecoration(int x, int y) {
        this.left = x;
        this.right = x;
        this.top = y;
        this.bottom = y;
    }

    public MarginDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent items are separated by the sum of their facing offsets, for example 4px right
        // plus 4px left gives 8px.
        outRect.set(left, top, right, bottom);
    }
}
