/*
 * Adds spacing to the items of a RecyclerView that uses a GridLayoutManager. Each item gets a left
 * offset that grows with its column. In a vertical grid, every row except the first gets a top gap
 * of topBottom dp. The layout manager is cast to GridLayoutManager without a check, so another
 * manager type throws a ClassCastException.
 */
package com.cydetec.link.customer.clue.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceWidth;
    private Context context;
    private int topBottom;

    public GridSpaceItemDecoration(Context context, int spaceWidth, int topBottom) {
        this.context = context;
        this.spaceWidth = spaceWidth;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (null != layoutManager) {
            int position = recyclerView.getChildAdapterPosition(view);
            int spanCount = layoutManager.getSpanCount();
            // The column is taken as the adapter position modulo the span count, which matches the
            // grid only when each item spans one column. For example, with 4 spans, position 5 is
            // column 1 and gets a left offset of one spaceWidth, while column 3 gets three.
            int column = recyclerView.getChildAdapterPosition(view) % spanCount;
            // 调整item在同行的偏移量
            outRect.left = column * spaceWidth;
            // 调整不同行item的间距，同行的不影响
            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // The span group index is the item's row, so only items in row 0 get no top gap.
                // spaceWidth is used as pixels, but topBottom is converted from dp first.
                int spanIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                if (spanIndex != 0) {
                    outRect.top = UIUtils.dip2px(context, topBottom);
                } else {
                    outRect.top = 0;
                }
            }
        }
    }
}
