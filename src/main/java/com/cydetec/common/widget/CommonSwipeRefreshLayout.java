package com.cydetec.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container. The scroll view set with setScrollView decides whether a pull
 * starts a refresh (only when it is scrolled to its top); the slogans are the texts shown while
 * refreshing, picked by slogan type.
 */
public class CommonSwipeRefreshLayout extends SwipeRefreshLayout implements IRefreshableLayout {

    private View mScrollView;
    private String[] mSlogans;
    private int mSloganType;

    public CommonSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    public void setSlogans(String[] slogans) {
        mSlogans = slogans;
    }

    public String[] getSlogans() {
        return mSlogans;
    }

    public void setSloganType(int sloganType) {
        mSloganType = sloganType;
    }

    public int getSloganType() {
        return mSloganType;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean getRefreshState() {
        return isRefreshing();
    }
}
