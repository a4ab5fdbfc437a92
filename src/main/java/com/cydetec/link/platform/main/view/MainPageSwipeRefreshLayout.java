/*
 * Extends the shared swipe-refresh layout so that, while refreshing, this layout intercepts every
 * touch and children cannot scroll.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;

public class MainPageSwipeRefreshLayout extends MySwipeRefreshLayout {

    public MainPageSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MainPageSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Short-circuits: when getRefreshState() is true, the superclass is never consulted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 刷新的时候拦截触摸事件，禁止滑动。
        return getRefreshState() || super.onInterceptTouchEvent(ev);
    }
}
