/*
 * Adds spacing around RecyclerView items, converting the four dp values to pixels once in the
 * constructor. getItemOffsets gives every item the same four offsets. A subclass can make
 * isSpecialItem return true for some positions and override setSpace to give those items different
 * spacing.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public SpaceItemDecoration(Context context, int left, int top, int right, int bottom){
        this.left = UIUtils.dip2px(context, left);
        this.top = UIUtils.dip2px(context, top);
        this.right = UIUtils.dip2px(context, right);
        this.bottom = UIUtils.dip2px(context, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For an item that is being removed, the position can be RecyclerView.NO_POSITION (-1),
        // and it is passed to isSpecialItem unchanged.
        int itemPosition = parent.getChildAdapterPosition(view);
        if(isSpecialItem(itemPosition)){
            setSpace(outRect,left,top,right,bottom);
        }else {
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }

    protected void  setSpace(Rect outRect,int left,int top,int right,int bottom){
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }

    /**
     * By default no position is special, so the base class spaces every item the same way.
     */
    protected boolean isSpecialItem(int position){
        return false;
    }
}
