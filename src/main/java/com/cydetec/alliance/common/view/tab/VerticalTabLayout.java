/*
 * Keeps an ordered list of Tab objects, each owning a TabView stacked in one vertical LinearLayout
 * inside the scroll view. addTab numbers each tab by the current list size, builds its view and
 * selects the first tab added. A tap on a TabView goes through Tab.select to selectTab, which
 * holds the single selected tab and notifies the listeners. Layout and scroll callbacks both run
 * the exposure check, which compares each tab view's bounds with the visible scroll window and
 * records reported tabs in a set until removeAllTabs clears it.
 */
package com.cydetec.alliance.common.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A column of text tabs. Selecting, leaving and tapping the selected tab again are reported to
 * the listeners; each tab is reported once as exposed when it first comes into view.
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * Fired by selectTab: a change to a different tab calls onTabUnselected for the old one (when
     * there is one) and then onTabSelected for the new one; choosing the tab that is already
     * selected calls only onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface OnTabExposeListener {
        void onTabExpose(Tab tab);
    }

    /**
     * One tab: its text, a tag and its place in the column.
     */
    public class Tab {
        private CharSequence mText;
        private Object mTag;
        /**
         * Set by addTab and null before it, so setText on a tab that is not yet added only stores
         * the text; TabView reads mText when it is built, so the text still shows.
         */
        private TabView mTabView;
        /**
         * Stays -1 until addTab assigns the index the tab takes in mTabs.
         */
        private int mPosition = -1;

        public Tab setText(CharSequence text) {
            mText = text;
            if (mTabView != null) {
                mTabView.mTextView.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public TabView getTabView() {
            return mTabView;
        }

        public int getPosition() {
            return mPosition;
        }

        /**
         * Works on the owning layout's state; called before addTab it still makes this tab the
         * selected one, which then reports position -1.
         */
        public void select() {
            selectTab(this);
        }
    }

    /**
     * The view of a tab: its text.
     */
    public class TabView extends LinearLayout {
        private final TextView mTextView;

        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            // 48 dp converted to pixels at the display density, e.g. at density 2.0 the minimum
            // row height is 96 px.
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            setMinimumHeight(h);
            mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setTextColor(Color.parseColor("#222222"));
            mTextView.setText(tab.mText);
            addView(mTextView);
            // A tap on the row selects its tab, or reports a reselect when it is already the
            // selected one.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        public TextView getTabTextView() {
            return mTextView;
        }
    }

    private final LinearLayout mColumn;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /**
     * Tabs already passed to the expose listener, so each tab is reported at most once until
     * removeAllTabs empties the set.
     */
    private final Set<Tab> mExposed = new HashSet<>();
    private OnTabExposeListener mExposeListener;
    /**
     * Null while there are no tabs and after removeAllTabs; setScrollPosition can also change it
     * without notifying anyone.
     */
    private Tab mSelected;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds one direct child, so every tab view goes into this column rather than
        // into the layout itself.
        addView(mColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // The position equals the index in mTabs, e.g. the third tab added gets 2; tabs are only
        // appended, and removeAllTabs restarts numbering at 0.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        tab.mTabView = new TabView(getContext(), tab);
        mColumn.addView(tab.mTabView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The first tab added after construction or after removeAllTabs becomes selected and is
        // reported only to listeners registered so far; a listener added later misses that first
        // onTabSelected.
        if (mSelected == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        // Returns null instead of throwing for an index out of range, e.g. -1 or getTabCount().
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void removeAllTabs() {
        // The exposure set is emptied too, so tabs added afterwards are reported again; the
        // dropped selection gets no onTabUnselected.
        mColumn.removeAllViews();
        mTabs.clear();
        mExposed.clear();
        mSelected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener hears each event
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setOnTabExposeListener(OnTabExposeListener listener) {
        mExposeListener = listener;
    }

    /**
     * Scrolls the tab at position into view; with updateSelected it also becomes the selected tab
     * (without telling the listeners).
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelected) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        if (updateSelected) {
            mSelected = tab;
        }
        // Aims to put the tab's top edge at the middle of the viewport, e.g. a tab at top 600 in a
        // 400-high view scrolls to 400; targets that would be negative near the top are clamped to
        // 0.
        smoothScrollTo(0, Math.max(0, tab.mTabView.getTop() - getHeight() / 2));
    }

    private void selectTab(Tab tab) {
        if (tab == mSelected) {
            // Iterating a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelected;
        // The selection is swapped before any callback, so listeners calling
        // getSelectedTabPosition already see the new tab.
        mSelected = tab;
        // For each listener in turn, the old tab's unselect comes right before the new tab's
        // select, rather than all unselects first.
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old != null) {
                l.onTabUnselected(old);
            }
            l.onTabSelected(tab);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Running after every layout pass reports the tabs visible on first display before any
        // scroll happens.
        reportExposed();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportExposed();
    }

    private void reportExposed() {
        // With no listener nothing is recorded, so tabs that were visible before
        // setOnTabExposeListener are reported at the next layout or scroll; a zero height means
        // there is no visible window yet.
        if (mExposeListener == null || getHeight() == 0) {
            return;
        }
        // Tab view bounds are relative to the column, which starts at the top of the scrolled
        // content; any overlap counts, e.g. with scrollY 100 and height 400, a tab spanning
        // 480..560 overlaps 100..500 and is reported.
        int top = getScrollY();
        int bottom = top + getHeight();
        for (Tab tab : mTabs) {
            View v = tab.mTabView;
            if (!mExposed.contains(tab) && v.getBottom() > top && v.getTop() < bottom) {
                mExposed.add(tab);
                mExposeListener.onTabExpose(tab);
            }
        }
    }
}
