/*
 * Passes a ScrollView's scroll and touch events to one optional listener. Each scroll change
 * reports the new vertical offset twice, through onScroll and onScrollPosition, and also calls
 * onScrollBottom when the visible area reaches the end of the content.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling: the scroll position on every change, and when it
 * reaches the bottom of its content.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Detaches the listener: no more scroll callbacks. */
    public void removeScrollListener() {
        mOnScrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener == null) {
            return;
        }
        mOnScrollListener.onScroll(t);
        mOnScrollListener.onScrollPosition(t);
        // Compares offset plus view height with the first child's measured height, so it fires on
        // every scroll change while the view stays at the end; e.g. offset 1200 plus height 800
        // against a 2000 px child fires.
        if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mOnScrollListener.onScrollBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener only observes; the event still goes on to the ScrollView.
        if (mOnScrollListener != null) {
            mOnScrollListener.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        /** The scroll position (y) changed. */
        void onScroll(int scrollY);

        default void onScrollPosition(int scrollY) {
        }

        default void onScrollBottom() {
        }

        default void onTouchEvent(MotionEvent event) {
        }
    }
}
