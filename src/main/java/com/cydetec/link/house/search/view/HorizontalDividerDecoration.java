/*
 * Gives every RecyclerView item a 12dp left offset, except the item at adapter position 0, so
 * items sit apart side by side.
 */
package com.cydetec.link.house.search.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

/**
 * 除第一项外，每项左侧留出12dp间距
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = UIUtils.dip2px(UIUtils.getContext(), 12);
        // getChildPosition returns the adapter position, so only the first data item gets no gap,
        // not the first visible child.
        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
