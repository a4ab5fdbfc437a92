/*
 * ScrollView subclass whose onTouchEvent always returns false, so it never consumes touch events
 * itself.
 */
package com.cydetec.alliance.tenant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 不消费触摸事件，自身不处理滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so the base class's touch scrolling never runs from
        // here; the false return hands the event back to the parent.
        return false;
    }
}
