/*
 * Gives every RecyclerView item the same fixed offsets on its four sides; one of the constructors
 * sets them once, and getItemOffsets applies them unchanged.
 */
package com.cydetec.alliance.common.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

public class MarginDecoration extends RecyclerView.ItemDecoration {


    private int right;
    private int left;
    private int top;
    private int bottom;


    /**
     * Defaults to 4dp on each side, converted to pixels with the given context.
     */
    public MarginDecoration(Context context) {
        this.bottom = this.top = this.right = this.left = UIUtils.dip2px(context, 4);
    }

    public MarginDecoration(int margin) {
        this.bottom = this.top = this.right = this.left = margin;
    }

    public MarginDecoration(int topbottom, int left) {
        this.left = left;
        this.right = left;
        this.top = topbottom;
        this.bottom = topbottom;
    }
    /**
     * Argument order is left, right, top, bottom, unlike Rect.set's left, top, right, bottom order
     * used below.
     */
    public MarginDecoration(int left, int right, int top, int bottom) {
        this.left=left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.set(this.left, this.top, this.right, this.bottom);
    }
}
