/*
 * Places each MarkView child at the centre point it carries, instead of by RelativeLayout rules. A
 * caller can move one child to the end of the child list so that it is drawn above the others.
 */
package com.cydetec.nhguideroom.view.markview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.guideroom.basiclib.util.DensityUtil;

/**
 * 楼盘图标标签展示 layout
 */

public class MarkLayout extends RelativeLayout {


    public MarkLayout(Context context) {
        super(context);
    }

    public MarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof MarkView) {
                int width = childAt.getMeasuredWidth();
                int height = childAt.getMeasuredHeight();
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                MarkView markView = (MarkView) childAt;

                // Each MarkView is centred on its stored point and then raised by 14dp. On a
                // screen where 14dp is 42px, a 100x40 child centred at (200,300) gets left 150,
                // top 238, right 250, bottom 278. Children that are not MarkViews get no layout
                // call here.
                int offSet = DensityUtil.dip2px(14);
                int left = markView.getCenterX() - halfWidth;
                int top = markView.getCenterY() - halfHeight - offSet;
                int right = markView.getCenterX() + halfWidth;
                int bottom = markView.getCenterY() + halfHeight - offSet;
                childAt.layout(left, top, right, bottom);
            }
        }
    }

    public void setTopChildView(int position) {
        // Removing a child and adding it back moves it to the last index, which is drawn last and
        // so sits on top. A child that is already last is left alone.
        if (position == getChildCount() - 1) {
            return;
        }
        View childAt = getChildAt(position);
        removeView(childAt);
        addView(childAt);
    }
}
