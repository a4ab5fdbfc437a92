package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The alliance pages' loading / empty / failed / content switcher: the common page ProgressLayout,
 * plus setNoContentView for pages that bring their own empty view.
 */
public class ProgressLayout extends com.cydetec.common.kepage.temporaryui.ProgressLayout {

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoContentView(View view) {
        setCustomNoContentView(view);
    }
}
