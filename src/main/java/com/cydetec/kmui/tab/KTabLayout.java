package com.cydetec.kmui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs bound to a ViewPager: tapping a tab shows its page, and the tab of
 * the current page is the selected one (its custom view gets setSelected(true)).
 */
public class KTabLayout extends LinearLayout {

    private final List<Tab> mTabs = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelectedPosition;

    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public KTabLayout(Context context) {
        this(context, null);
    }

    public KTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Follows the pager's pages. The tabs are added by the caller; autoRefresh (making tabs from
     * the adapter's page titles) is not done here.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            selectTab(viewPager.getCurrentItem());
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        final int position = mTabs.size();
        mTabs.add(tab);
        View view = tab.customView;
        if (view == null) {
            return;
        }
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        addView(view, params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(mTabs.indexOf(tab));
                } else {
                    selectTab(mTabs.indexOf(tab));
                }
            }
        });
        view.setSelected(position == mSelectedPosition);
    }

    public void removeAllTabs() {
        mTabs.clear();
        removeAllViews();
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabs.size(); i++) {
            View view = mTabs.get(i).customView;
            if (view != null) {
                view.setSelected(i == position);
            }
        }
    }

    public static class Tab {
        private View customView;

        public Tab setCustomView(View view) {
            this.customView = view;
            return this;
        }
    }
}
