package com.cydetec.alliance.common.swipeback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the alliance pages. A pull starts a refresh only when the scroll view set
 * with setScrollView is at its top.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The one refresh style: the spinner in the app's main colour.
     */
    public static final int STYLE_DEFAULT = 0;

    private View mScrollView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    public void setRefreshStyle(int style) {
        if (style == STYLE_DEFAULT) {
            setColorSchemeColors(Color.parseColor("#3072F6"));
        }
    }

    /** True while a refresh runs. */
    public boolean getRefreshState() {
        return isRefreshing();
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
