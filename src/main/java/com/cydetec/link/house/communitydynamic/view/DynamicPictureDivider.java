/*
 * Draws solid colour gaps between items of a RecyclerView laid out horizontally or vertically,
 * given a colour, a size and an orientation. getItemOffsets reserves mSize pixels after every
 * item, on the right or at the bottom, and onDraw paints that strip after every visible child
 * except the last one.
 */
package com.cydetec.link.house.communitydynamic.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DynamicPictureDivider extends RecyclerView.ItemDecoration{

    private final Drawable mDivider;
    private final int mSize;
    private final int mOrientation;

    public DynamicPictureDivider(Resources resources, int colorResId, int sizeResId, int orientation) {
        // The colour and pixel size are resolved once, when the divider is constructed.
        mDivider = new ColorDrawable(resources.getColor(colorResId));
        mSize = resources.getDimensionPixelSize(sizeResId);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.HORIZONTAL is drawn as vertical.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            // Stops at childCount - 1, so no strip is painted after the last visible child, even
            // though space is still reserved for it.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip begins past the child's right margin. For example, with a right edge
                // of 300, a margin of 0 and a size of 8, it spans 300 to 308 across the padded
                // height.
                int left = child.getRight() + params.rightMargin;
                int right = left + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the horizontal case but stacked downward: with a bottom edge of 120 and
                // a size of 8, the strip spans 120 to 128 across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Reserves space only on the trailing side, so the first item has no leading gap.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }
}
