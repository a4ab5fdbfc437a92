/*
 * Wraps HorizontalScrollView with a flag. When the flag is false, the view neither intercepts nor
 * handles touches, so its children get the gestures and the user cannot drag it; scrolling from
 * code is unaffected.
 */
package com.ke.live.compose.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView whose scrolling by touch can be turned off (it still scrolls in code).
 */
public class FixedHorizontalScrollView extends HorizontalScrollView {
    private boolean enableScroll = true;

    public FixedHorizontalScrollView(Context context) {
        this(context, null);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, the scroll view never takes a drag away from its children.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the touch as unhandled, so it goes back up to the parent.
        return enableScroll && super.onTouchEvent(ev);
    }
}
