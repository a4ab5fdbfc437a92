/*
 * Extends the bridge WebView so one listener follows its scrolling: each scroll change is passed
 * on with the new and old vertical offsets and then checked for the top or the end of the page,
 * and each finger lift reports the vertical offset at that moment. With no listener set, only the
 * default WebView behaviour runs.
 */
package com.cydetec.common.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A bridge WebView that reports its scrolling: every change, reaching the top, reaching the end of
 * the page, and the scroll position when the finger lifts.
 */
public class ScrollWebView extends BridgeWebView {

    private OnScrollChangeListener mOnScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener == null) {
            return;
        }
        mOnScrollListener.onScrollChange(l, t, oldt);
        // getContentHeight is in CSS pixels, so it is multiplied by the scale to compare with view
        // pixels; e.g. content 2000 at scale 1.5 is 3000 px.
        float contentHeight = getContentHeight() * getScale();
        // Top is checked first, so a page no taller than the view, sitting at offset 0, gets
        // onPageTop and never onPageEnd.
        if (t == 0) {
            mOnScrollListener.onPageTop();
        } else if (contentHeight > 0 && contentHeight - (getHeight() + t) <= 1) {
            mOnScrollListener.onPageEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sent before super handles the lift, so a fling that follows shows up only through
        // onScrollChanged.
        if (mOnScrollListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            mOnScrollListener.onUp(getScrollY());
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldt);

        void onPageTop();

        void onPageEnd();

        void onUp(int t);
    }
}
