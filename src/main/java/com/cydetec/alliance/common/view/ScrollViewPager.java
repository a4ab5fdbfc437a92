/*
 * Wraps ViewPager so that one flag decides whether touches reach it. While the flag is off, both
 * interception and touch handling return false, so swipes pass to other views and only code such
 * as setCurrentItem changes the page.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (pages then change only through code).
 */
public class ScrollViewPager extends ViewPager {

    private boolean mEnableScroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the short-circuit keeps the event from reaching the superclass, so
        // no drag state is started.
        return mEnableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableScroll && super.onTouchEvent(ev);
    }
}
