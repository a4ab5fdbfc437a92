/*
 * Reserves mHeight pixels below every child and fills that gap with a line. The line runs from the
 * left padding plus the inset to the right padding. Every attached child gets a line, the last one
 * included.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's thin grey line between the rows of a vertical list, inset from the left by the given
 * amount (pixels).
 */
public class LinkDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mLeftInset;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public LinkDividerDecoration(Context context) {
        this(context, 0);
    }

    public LinkDividerDecoration(Context context, int leftInset) {
        mLeftInset = leftInset;
        // Half a dp in pixels, but never less than one: density 3 gives 1 (1.5 truncated), and
        // density 1 gives 0, which is raised to 1.
        mHeight = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn inside the gap that getItemOffsets reserves, starting at the child's bottom
            // edge.
            c.drawRect(parent.getPaddingLeft() + mLeftInset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
