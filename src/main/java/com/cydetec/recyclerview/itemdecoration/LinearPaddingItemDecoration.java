/*
 * Spaces items in a LinearLayoutManager along its scroll axis. The first item gets a leading
 * header padding, and each item gets trailing item padding. For the last item, that trailing
 * padding is replaced by the footer padding. The cross-axis offsets are left as the superclass set
 * them.
 */
package com.cydetec.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearPaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int headerPadding;
    private int itemPadding;
    private int footerPadding;
    private LinearLayoutManager layoutManager;

    public LinearPaddingItemDecoration(int headerPadding, int itemPadding, int footerPadding) {
        this.headerPadding = headerPadding;
        this.itemPadding = itemPadding;
        this.footerPadding = footerPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first linear manager seen is cached and never replaced, even if the RecyclerView's
        // layout manager changes later.
        if (layoutManager == null && LinearLayoutManager.class.isInstance(parent.getLayoutManager())) {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        }

        if(layoutManager == null) return;

        int layoutPosition = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position and get no extra offsets.
        if(layoutPosition == -1) return;
        // The count comes from the layout state, so it reflects the data being laid out in this
        // pass.
        int itemCount = state.getItemCount();

        if(layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // The checks are not exclusive and run in order, so later ones win. With 3 items,
            // position 0 gets top=header and bottom=item, position 1 gets bottom=item, and
            // position 2 gets bottom=footer. A lone item gets a header top and a footer bottom.
            if(layoutPosition == 0) {
                outRect.set(outRect.left, headerPadding, outRect.right, itemPadding);
            }
            if(layoutPosition > 0) {
                outRect.set(outRect.left, outRect.top, outRect.right, itemPadding);
            }
            if(layoutPosition == itemCount - 1) {
                outRect.set(outRect.left, outRect.top, outRect.right, footerPadding);
            }
        } else if(layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            // Same rules along the horizontal axis: header padding goes on the left, and item or
            // footer padding goes on the right.
            if(layoutPosition == 0) {
                outRect.set(headerPadding, outRect.top, itemPadding, outRect.bottom);
            }
            if(layoutPosition > 0) {
                outRect.set(outRect.left, outRect.top, itemPadding, outRect.bottom);
            }
            if(layoutPosition == itemCount - 1) {
                outRect.set(outRect.left, outRect.top, footerPadding, outRect.bottom);
            }
        }
    }
}
