/*
 * Adds spacing between the items of a RecyclerView driven by a LinearLayoutManager or a subclass.
 * It paints a strip of the same thickness next to each visible child in one colour, transparent by
 * default. getItemOffsets reserves the space, and onDraw picks the vertical or horizontal pass
 * from the layout manager's orientation. Any other layout manager gets neither offsets nor
 * drawing.
 */
package com.cydetec.link.platform.self;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint mPaint;
    private int color;

    public LinearItemDecoration(int space) {
        this(space, Color.TRANSPARENT);
    }

    public LinearItemDecoration(int space, int color) {
        this.space = space;
        // One anti-aliased, dithered paint is shared by every drawRect call; its colour is fixed
        // at construction.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // The first adapter item gets no extra offset, so the list starts flush with its edge.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                return;
            }

            // Horizontal lists get space on the left, top and bottom, and vertical lists on the
            // left, top and right. For example, space 8 in a vertical list gives every item after
            // the first an (8, 8, 8, 0) inset.
            if (((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
                outRect.set(space, space, 0, space);
            } else {
                outRect.set(space, space, space, 0);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Strips span the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom plus its bottom margin and follows the
            // child's translation. For example, bottom 200, margin 4, translationY 2.6 and space
            // 10 give a strip from 207 to 217.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(child.getTranslationY());
            final int bottom = top + space;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical pass along the x axis. The strip begins after the child's right
            // edge, right margin and rounded translation, and spans the height inside the vertical
            // padding.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(child.getTranslationX());
            final int right = left + space;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
