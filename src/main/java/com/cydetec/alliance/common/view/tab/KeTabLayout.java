/*
 * A horizontally scrolling row of equal-width tabs, each a TabView in an inner strip, with
 * mSelected as the one selected tab and a line drawn under it in onDraw. selectTab is the path
 * that changes and reports the selection: it recolours the old and new text, moves the line, moves
 * a bound pager only when the user tapped, then notifies listeners. When a pager is bound, its
 * scroll offsets feed setScrollPosition so the line slides between tabs, and its page selections
 * feed back into selectTab. Tabs must go through addTab, which gives them their position and view
 * before any colour refresh reads them.
 */
package com.cydetec.alliance.common.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with a line under the selected one, optionally bound to a ViewPager (tabs from
 * the page titles, selection both ways). Selecting, leaving and tapping the selected tab again
 * are reported to the listeners.
 */
public class KeTabLayout extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#222222");
    private static final int COLOR_INDICATOR = Color.parseColor("#3072F6");

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab: its text or custom view, a tag, and its place in the row.
     */
    public class Tab {
        private CharSequence mText;
        private Object mTag;
        private View mCustomView;
        /**
         * Set by addTab; for a tab not yet added, setText and setCustomView only store their
         * value.
         */
        private TabView mTabView;
        /**
         * -1 until the tab is added, then its index in the row.
         */
        private int mPosition = -1;

        public Tab setText(CharSequence text) {
            mText = text;
            if (mTabView != null) {
                mTabView.update();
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

        public Tab setCustomView(int layoutResId) {
            // Inflated without a parent, so the layout parameters of that layout's root are not
            // applied when it is added to the TabView.
            mCustomView = LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
            if (mTabView != null) {
                mTabView.update();
            }
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public TabView getTabView() {
            return mTabView;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            // Counts as a user selection, so a bound pager follows; selecting the tab that is
            // already selected reports a reselect instead.
            selectTab(this, true);
        }
    }

    /**
     * The view of a tab: its custom view, or a text.
     */
    public class TabView extends LinearLayout {
        private final Tab mTab;
        private TextView mTextView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            // 12dp of side padding, which is 36px at density 3.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(pad, 0, pad, 0);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTab.select();
                }
            });
            update();
        }

        void update() {
            removeAllViews();
            if (mTab.mCustomView != null) {
                // A view can have only one parent, so it is first detached from any other
                // LinearLayout holding it.
                if (mTab.mCustomView.getParent() instanceof LinearLayout) {
                    ((LinearLayout) mTab.mCustomView.getParent()).removeView(mTab.mCustomView);
                }
                addView(mTab.mCustomView);
                // A custom view that is itself a TextView is exposed through getTabTextView; any
                // other custom view gives null.
                mTextView = mTab.mCustomView instanceof TextView ? (TextView) mTab.mCustomView : null;
            } else {
                mTextView = new TextView(getContext());
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mTextView.setText(mTab.mText);
                addView(mTextView);
            }
            refreshColor();
        }

        void refreshColor() {
            // Custom views keep their own colours; only the built-in text is recoloured.
            if (mTab.mCustomView == null && mTextView != null) {
                mTextView.setTextColor(mTab == mSelected ? mSelectedColor : mNormalColor);
            }
        }

        public TextView getTabTextView() {
            return mTextView;
        }
    }

    /**
     * Holds one TabView per tab in the same order as mTabs, so a child's index equals its tab's
     * position.
     */
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private Tab mSelected;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mViewPagerSmoothScroll = true;
    private int mNormalColor = COLOR_NORMAL;
    private int mSelectedColor = COLOR_SELECTED;
    /**
     * Where the line sits: a tab index plus a fraction from 0 to 1 toward the next tab, which can
     * differ from mSelected during a pager swipe.
     */
    private int mIndicatorPosition;
    private float mIndicatorOffset;

    public KeTabLayout(Context context) {
        this(context, null);
    }

    public KeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the visible width so the weighted tabs share it.
        setFillViewport(true);
        // Makes sure onDraw runs, since the line is painted there.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * Text colours of the tabs that show a text, unselected and selected.
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        for (Tab tab : mTabs) {
            // Each tab in mTabs got its TabView from addTab, so every tab recolours now.
            tab.mTabView.refreshColor();
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // The first tab added becomes selected, without counting as a user tap.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        tab.mTabView = new TabView(getContext(), tab);
        // Zero width with weight 1 gives every tab an equal share of the strip.
        mStrip.addView(tab.mTabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            // Passing false leaves the pager alone, but listeners still hear onTabSelected.
            selectTab(tab, false);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        // -1 when no tab has been selected, including after removeAllTabs.
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    /**
     * Listeners are not told that the selection was cleared.
     */
    public void removeAllTabs() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicates are ignored, so one listener is called once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Whether selecting a tab scrolls the bound pager smoothly (default true).
     */
    public void setViewPagerSoothScroll(boolean smooth) {
        mViewPagerSmoothScroll = smooth;
    }

    /**
     * Rebuilds the tabs from the pager's page titles and keeps tab and page selection together.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            // Unhooks the previous pager first so it no longer drives this row.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = null;
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Titles are read only here; later adapter changes are not followed by this class.
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        if (count > 0) {
            // Picks the pager's current page, clamped to the last tab: current item 5 with 3 pages
            // selects tab 2.
            selectTab(mTabs.get(Math.min(viewPager.getCurrentItem(), count - 1)), false);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only moves the line; the selection and colours change later through
                // onPageSelected.
                setScrollPosition(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Skips the tab that is already selected, so a tap that moved the pager does not
                // then report a reselect.
                if (tab != null && tab != mSelected) {
                    selectTab(tab, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Moves the selection line to position + offset (0..1 toward the next tab).
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        mIndicatorPosition = position;
        mIndicatorOffset = positionOffset;
        // Changes mSelected and the colours without notifying listeners or moving the pager.
        if (updateSelectedText) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != mSelected) {
                Tab old = mSelected;
                mSelected = tab;
                if (old != null) {
                    old.mTabView.refreshColor();
                }
                tab.mTabView.refreshColor();
            }
        }
        invalidate();
    }

    private void selectTab(Tab tab, boolean fromUser) {
        // Selecting the current tab only reports a reselect; colours, line and pager stay as they
        // are.
        if (tab == mSelected) {
            // Iterates over a copy so a listener may add listeners during the callback.
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelected;
        mSelected = tab;
        mIndicatorPosition = tab.mPosition;
        mIndicatorOffset = 0;
        if (old != null) {
            old.mTabView.refreshColor();
        }
        tab.mTabView.refreshColor();
        invalidate();
        // Only user taps move the pager; selections driven by the pager pass false, so the two
        // never loop.
        if (fromUser && mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition, mViewPagerSmoothScroll);
        }
        // Each listener hears unselected for the old tab just before selected for the new one; the
        // first selection has no unselected call.
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old != null) {
                l.onTabUnselected(old);
            }
            l.onTabSelected(tab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip child at the line's index is the tab under the line; an index out of range
        // draws nothing.
        View current = mStrip.getChildAt(mIndicatorPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mStrip.getChildAt(mIndicatorPosition + 1);
        if (next != null && mIndicatorOffset > 0) {
            // The edges move toward the next tab by the offset: a tab at 100..300 with the next at
            // 300..400 and offset 0.5 gives 200..350.
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // A quarter of the width is cut from each side, so the 2dp line spans the middle half:
        // 200..350 gives 237.5..312.5.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), mPaint);
    }
}
