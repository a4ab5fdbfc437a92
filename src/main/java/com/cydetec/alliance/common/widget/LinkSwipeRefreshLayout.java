/*
 * A SwipeRefreshLayout that both constructors set up with the app's main color for the spinner, a
 * white spinner background, and a pull distance of 64dp converted to pixels for the screen
 * density.
 */
package com.cydetec.alliance.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class LinkSwipeRefreshLayout extends SwipeRefreshLayout {
    public LinkSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public LinkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeColors(new int[]{UIUtils.getColor(R.color.main_color)});
        setDistanceToTriggerSync(UIUtils.dip2px(getContext(), 64));
        setProgressBackgroundColorSchemeColor(Color.WHITE);
    }
}
