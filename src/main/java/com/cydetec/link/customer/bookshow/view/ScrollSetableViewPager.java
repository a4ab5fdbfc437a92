/*
 * A ViewPager whose touch paging can be switched off with setScrollable. It starts enabled.
 */
package com.cydetec.link.customer.bookshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollSetableViewPager extends ViewPager {

    private boolean scrollable = true;//默认可滑动
    public ScrollSetableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, events reaching the pager are consumed without paging.
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * 设置ViewPager是否可以滑动
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        // Takes effect from the next touch event.
        this.scrollable = scrollable;
    }
}
