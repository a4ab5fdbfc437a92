package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search icon of a title bar; what a tap opens is the caller's click listener.
 */
public class ZeusSearchView extends ZeusTextView {

    public ZeusSearchView(Context context) {
        this(context, null);
    }

    public ZeusSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2315");
        setContentDescription("搜索");
        setClickable(true);
    }
}
