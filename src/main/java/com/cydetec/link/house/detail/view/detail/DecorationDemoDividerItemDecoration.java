package com.cydetec.link.house.detail.view.detail;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the decoration demo cards of a list: every item but the first is pushed 1dp away
 * from the one before it.
 */
public class DecorationDemoDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerSize = Math.round(Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mDividerSize;
        }
    }
}
