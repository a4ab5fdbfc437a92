/*
 * Item decoration that adds top spacing between rows of a vertical grid, with none above the first
 * row.
 */
package com.cydetec.link.customer.analysis.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

/**
 * 客源分析grid统一间距
 */

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    /**
     * Top gap in dp applied to every row after the first.
     */
    private int topBottom;

    public GridSpaceItemDecoration(Context context, int topBottom) {
        this.context = context;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager or subclass; other managers throw
        // ClassCastException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (gridLayoutManager != null) {
            int childPosition = parent.getChildAdapterPosition(view);
            int spanCount = gridLayoutManager.getSpanCount();
            // 只处理top分隔线
            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // Span group 0 is the first row: in a two-column grid positions 0 and 1 get top 0,
                // and position 2 starts group 1 and gets topBottom dp.
                if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == 0) {
                    outRect.top = UIUtils.dip2px(context, 0.0F);//设置了顶部内边距
                } else {
                    outRect.top = UIUtils.dip2px(context, topBottom);
                }
            }
        }
    }
}
