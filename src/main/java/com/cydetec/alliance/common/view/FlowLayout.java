/*
 * Places visible children in rows from left to right and starts a new row when the next child
 * would pass the padded width, with mChildSpacing between children and mRowSpacing between rows.
 * onMeasure adds up the heights of at most mMaxRows rows, then runs a second pass that counts all
 * rows for getRowSize. onLayout repeats the same wrapping with the measured sizes and gives
 * children past the row limit an empty frame. Each setter stores its value and requests a new
 * layout.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a row is full; rows beyond the
 * maximum row count are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int mChildSpacing;
    private int mRowSpacing;
    private int mMaxRows = Integer.MAX_VALUE;
    /**
     * The total number of rows at the last measure, ignoring the row limit; getRowSize returns it.
     */
    private int mRowSize;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildSpacing(int childSpacing) {
        mChildSpacing = childSpacing;
        requestLayout();
    }

    public void setRowSpacing(int rowSpacing) {
        mRowSpacing = rowSpacing;
        requestLayout();
    }

    public void setMaxRows(int maxRows) {
        mMaxRows = maxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps, so all children sit on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int rows = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int usedHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child opens a new row when it is the first child, or when the row already has
            // content and the spacing plus the child would pass maxWidth. A single child wider
            // than maxWidth is not split. Example: maxWidth 100, spacing 10, widths 40, 40, 30:
            // the row reaches 40, then 90, and 130 > 100, so the 30-wide child opens row two.
            if (rows == 0 || (rowWidth > 0 && rowWidth + mChildSpacing + w > maxWidth)) {
                if (rows > 0) {
                    // Adds the height of the finished row plus the gap below it.
                    usedHeight += rowHeight + mRowSpacing;
                }
                rows++;
                // The row just opened is over the limit, so the gap added for it is taken back and
                // its height is zeroed. The final addition after the loop then adds nothing for
                // it.
                if (rows > mMaxRows) {
                    usedHeight -= mRowSpacing;
                    rowHeight = 0;
                    break;
                }
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += mChildSpacing + w;
                rowHeight = Math.max(rowHeight, h);
            }
            // widest tracks the longest row and sets the width when the mode is not EXACTLY.
            widest = Math.max(widest, rowWidth);
        }
        // Adds the height of the last row that was kept; this is zero when there are no visible
        // children.
        usedHeight += rowHeight;
        // Measures every child a second time to count all rows, whatever mMaxRows is.
        mRowSize = countRows(widthMeasureSpec, heightMeasureSpec, maxWidth);
        // EXACTLY takes the given width. AT_MOST takes the widest row plus padding, capped at the
        // given size. UNSPECIFIED takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The rows that all children take at the last measure, also those beyond the row limit.
     */
    public int getRowSize() {
        return mRowSize;
    }

    private int countRows(int widthMeasureSpec, int heightMeasureSpec, int maxWidth) {
        int rows = 0;
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (rows == 0 || (rowWidth > 0 && rowWidth + mChildSpacing + w > maxWidth)) {
                rows++;
                rowWidth = w;
            } else {
                rowWidth += mChildSpacing + w;
            }
        }
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, inside the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rows == 0) {
                rows = 1;
            } else if (x > getPaddingLeft() && x + w > maxRight) {
                rows++;
                x = getPaddingLeft();
                y += rowHeight + mRowSpacing;
                rowHeight = 0;
            }
            // Children in rows past the limit get a zero-size frame, so they take no space and
            // show nothing.
            if (rows > mMaxRows) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mChildSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
