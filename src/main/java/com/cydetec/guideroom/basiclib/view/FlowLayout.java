/*
 * Arranges children in rows from left to right, wrapping to a new row when the next child would
 * pass the available width. onMeasure and onLayout walk the children in the same order with the
 * same wrap test and the same 4dp spacing, so the rows that are measured are the rows that are
 * placed. GONE children are skipped in both passes. mMaxLineNum is read by both passes, and
 * setMaxLineNum requests a new layout so a changed limit takes effect.
 */
package com.cydetec.guideroom.basiclib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into new lines; with maxLineNum > 0 the
 * children that do not fit into that many lines are not shown.
 */
public class FlowLayout extends ViewGroup {

    /**
     * 0 or below means no line limit; a positive value caps the rows, and children past the cap
     * add no height and are laid out at zero size.
     */
    private int mMaxLineNum = 0;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp rounded to the nearest pixel, so at density 2.0 this gives (int)(8.5) = 8 px.
        float density = context.getResources().getDisplayMetrics().density;
        mHorizontalSpacing = (int) (4 * density + 0.5f);
        mVerticalSpacing = (int) (4 * density + 0.5f);
    }

    public int getMaxLineNum() {
        return mMaxLineNum;
    }

    public void setMaxLineNum(int maxLineNum) {
        mMaxLineNum = maxLineNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no child ever wraps, so every child sits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A child wraps only when its line already holds one, so a single child wider than
            // maxWidth still gets a line of its own. Example: maxWidth 200, spacing 8, widths 90,
            // 90, 90; the line grows to 188, then 188 + 8 + 90 = 286 > 200 wraps the third child.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + cw > maxWidth) {
                // Once the last allowed line is full the loop stops, so later children are not
                // measured in this pass and add neither height nor width.
                if (mMaxLineNum > 0 && lines >= mMaxLineNum) {
                    break;
                }
                totalHeight += lineHeight + mVerticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                lines++;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last line is never added inside the loop, so its height and width are folded in
        // here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // EXACTLY takes the given size; AT_MOST shrinks to the widest line plus padding, but never
        // past the limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same wrap test as onMeasure, written with positions: x already includes the trailing
            // spacing, so x + cw > maxRight is lineWidth + spacing + cw > available width.
            if (!full && x > getPaddingLeft() && x + cw > maxRight) {
                if (mMaxLineNum > 0 && lines >= mMaxLineNum) {
                    // full stays set for the rest of the pass, so every later child is hidden even
                    // when it would fit.
                    full = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight + mVerticalSpacing;
                    lineHeight = 0;
                    lines++;
                }
            }
            if (full) {
                // beyond the last allowed line: not shown
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
