/*
 * Lets a LinearLayout take over a vertical drag from its children once setIntercept(true) is on.
 * The drag is taken when the finger moves more than 10 pixels up or down from where it went down;
 * otherwise children receive every event.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearlayout extends LinearLayout {
    private boolean isIntercept;
    private float endY;
    private float startY;

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public InterceptLinearlayout(Context context) {
        super(context);
    }

    public InterceptLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded without intercepting, so children still receive the
                // gesture.
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isIntercept) {
                    // With startY at 100, a move to 111 or to 89 is intercepted, while a move to
                    // 105 is not.
                    if (Math.abs(startY - ev.getY()) > 10) {
                        return isIntercept;

                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                return false;
        }

        return false;
    }
}
