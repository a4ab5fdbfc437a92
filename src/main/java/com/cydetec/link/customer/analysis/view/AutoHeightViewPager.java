/*
 * ViewPager whose height follows the measured height of the child at the current item index, and
 * whose swiping can be switched off.
 */
package com.cydetec.link.customer.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 根据当前页面子View的高度自动调整ViewPager的高度使自定义ViewPager更灵活。
 */

public class AutoHeightViewPager extends ViewPager {

    /**
     * When false, both touch methods return false, so the pager neither intercepts nor handles
     * swipes.
     */
    private boolean isCanScroll = true;  //是否可以滑动

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures first so the width is known; the chosen child is then measured with the
        // pager's own specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        height = measureHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * @param heightMeasureSpec : measureSpec
     * @param view              : 用于测量的View
     * @return view的高度
     */
    private int measureHeight(int heightMeasureSpec, View view) {
        int result = 0;
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY uses the given size; AT_MOST takes the child height capped by the size, e.g.
        // limit 500 and child 700 give 500; UNSPECIFIED takes the child height as is, or 0 with no
        // child.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 设置viewPager是否滑动
     *
     * @param isCanScroll 是否可以滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll && super.onTouchEvent(event);
    }
}
