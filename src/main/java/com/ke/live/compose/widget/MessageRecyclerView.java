package com.ke.live.compose.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat list of a live room: at most a given share of the screen high, with its top edge
 * fading out.
 */
public class MessageRecyclerView extends RecyclerView {
    private float maxHeightPercent;

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
    }

    /**
     * The highest the list may be, as a share of the screen height (0 for no limit).
     */
    public void setMaxHeightPercent(float percent) {
        if (percent != maxHeightPercent) {
            maxHeightPercent = percent;
            requestLayout();
        }
    }

    /**
     * The position of the last visible row, or -1 without a linear layout manager.
     */
    public int findLastVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeightPercent > 0) {
            int max = (int) (getResources().getDisplayMetrics().heightPixels * maxHeightPercent);
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                max = Math.min(max, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
