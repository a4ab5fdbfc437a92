/*
 * Builds a tab row from an IndicatorAdapter. setAdapter hooks a data observer, and each data
 * change resets the NavigatorHelper count and recreates every tab view and the indicator. After
 * each layout the tab bounds are gathered into tabPositions and handed to the indicator, and while
 * the pager is idle the current page is applied again. Pager callbacks reach the helper and the
 * indicator and, when gesture following is on, scroll the row so the current tab center sits at
 * the pivot. The helper's tab callbacks are passed on to the tab child at the same index.
 */
package com.cydetec.common.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.common.R;
import com.cydetec.common.indicator.adapter.IndicatorAdapter;
import com.cydetec.common.indicator.helper.NavigatorHelper;
import com.cydetec.common.indicator.helper.FixedHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tab views in a horizontal scroll view with an indicator layer. Pager events go to
 * NavigatorHelper, which calls back onLeave, onEnter, onSelected and onDeselected.
 */
public class CommonNavigator extends FrameLayout implements INavigator, OnNavigatorScrollChangeListener {
    /**
     * In MODE_SCROLL tabs wrap their content and the row scrolls; MODE_FIXED turns scrolling off
     * and splits the width by the adapter's weights.
     */
    public static final int MODE_SCROLL = 0;
    public static final int MODE_FIXED = 1;


    private IndicatorAdapter mAdapter;
    /**
     * Rebuilt on each layout; entry i matches adapter tab i only while every tab the adapter gives
     * is a View.
     */
    private List<TabPosition> tabPositions = new ArrayList<>();
    /**
     * The fraction of the scroll view's width where the current tab's center is kept; 0.5 centers
     * it.
     */
    private float mScrollPivotX = 0.5f;
    /**
     * Replaced from the adapter on every rebuild; a non-View indicator is not shown but still gets
     * the pager callbacks.
     */
    private ITabIndicator mIndicator;
    private int mode = MODE_SCROLL;
    private boolean mFollowGesture; // 是否跟手滚动，默认为true
    private boolean enableScrollPivotX; // 支持ScrollPivotX滚动
    private NavigatorHelper helper;
    private boolean mIndicatorToFront;
    /**
     * Starts at 0, so before the pager reports any state onLayout treats it as idle.
     */
    private int mCurrentScrollState;

    private FixedHorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private LinearLayout indicatorContainer;


    /**
     * Every constructor runs init, so the child views and the helper exist before an adapter or
     * pager event arrives.
     */
    public CommonNavigator(Context context) {
        super(context);
        init();
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Tab bounds exist only after layout, so they are rebuilt on every layout and handed to the
     * indicator.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out the children first, so the bounds read in prepareTabPositions are
        // current.
        super.onLayout(changed, l, t, r, b);
        if (mAdapter != null) {
            prepareTabPositions();
        }
        if (mIndicator != null) {
            mIndicator.onTabPositionProvide(tabPositions);
        }
        // idle scroll state
        if (mCurrentScrollState == 0) {
            // Selecting and then scrolling with offset 0 brings the helper, indicator and tabs
            // back to the current page on every idle layout, and with gesture following scrolls
            // the row to it.
            onPageSelected(helper.getCurrentPosition());
            onPageScrolled(helper.getCurrentPosition(), 0, 0);
        }
    }

    private void init() {
        View.inflate(getContext(), R.layout.indicator_group_layout, this);
        scrollView = (FixedHorizontalScrollView) findViewById(R.id.scroll_view);
        tabContainer = (LinearLayout) findViewById(R.id.tab_group);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_group);

        mFollowGesture = true;
        helper = new NavigatorHelper();
        // Through this listener the helper's tab callbacks reach the tab views.
        helper.addOnNavigatorScrollChangeListener(this);
    }

    /**
     * The old adapter's observer is detached so it no longer rebuilds this view.
     * notifyDataSetChanged fires the observer, which does the first build.
     */
    public void setAdapter(IndicatorAdapter adapter) {
        // Passing the current adapter again returns early, so its observer is never registered
        // twice.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no adapter the count drops to 0 and the rebuild empties both containers.
            helper.setCount(0);
            addTabAndIndicator();
        }
    }

    /**
     * Every data change resets the helper's count and rebuilds all tabs and the indicator.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Also runs for the notifyDataSetChanged that setAdapter and this view's own
            // notifyDataSetChanged trigger.
            helper.setCount(mAdapter.getCount());
            addTabAndIndicator();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Rebuilds from scratch. Tab items that are not Views are skipped, and then a child index no
     * longer matches the adapter index.
     */
    private void addTabAndIndicator() {
        // Both containers are cleared first so views from earlier data or an earlier adapter never
        // remain.
        tabContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        if (mIndicatorToFront) {
            // Draws the indicator layer above the tabs.
            indicatorContainer.getParent().bringChildToFront(indicatorContainer);
        }

        int tabCount = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            ITab pagerTitle = mAdapter.getTab(i);
            if (pagerTitle instanceof View) {
                View titleView = (View) pagerTitle;

                LinearLayout.LayoutParams lp = null;
                if (mode == MODE_FIXED) {
                    // Set once per tab, so with zero tabs the scroll view keeps whatever scroll
                    // setting it had.
                    this.scrollView.setEnableScroll(false);
                    // Zero width plus weight splits the row by the adapter's weights.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getWeight(i);
                } else if (mode == MODE_SCROLL) {
                    this.scrollView.setEnableScroll(true);
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                tabContainer.addView(titleView, lp);
            }
        }

        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator();
            if (mIndicator instanceof View) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                indicatorContainer.addView((View) mIndicator, lp);
            }
        }
    }

    /**
     * One entry per tab child present. Content fields are filled only for ITabContentRect views
     * and stay 0 otherwise.
     */
    private void prepareTabPositions() {
        // Called only from onLayout after super.onLayout, when each child's left, top, right and
        // bottom are set.
        tabPositions.clear();
        int tabCount = mAdapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            TabPosition tabPosition = new TabPosition();

            // Loops over the adapter count but reads child i, which is null once i passes the
            // number of children.
            View v = tabContainer.getChildAt(i);
            if (v != null) {
                tabPosition.left = v.getLeft();
                tabPosition.top = v.getTop();
                tabPosition.right = v.getRight();
                tabPosition.bottom = v.getBottom();

                if (v instanceof ITabContentRect) {
                    ITabContentRect contentRect = (ITabContentRect) v;
                    tabPosition.contentLeft = contentRect.getContentLeft();
                    tabPosition.contentTop = contentRect.getContentTop();
                    tabPosition.contentRight = contentRect.getContentRight();
                    tabPosition.contentBottom = contentRect.getContentBottom();
                } else {
                    tabPosition.left = v.getLeft();
                    tabPosition.top = v.getTop();
                    tabPosition.right = v.getRight();
                    tabPosition.bottom = v.getBottom();
                }
                tabPositions.add(tabPosition);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter != null) {
            helper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // 跟手滚动
            if (tabPositions.size() > 0 && position >= 0 && position < tabPositions.size()) {
                // The range check keeps get() valid; when there are fewer tabs than pages, later
                // pages do not move the row.
                if (mFollowGesture) {
                    int curPosition = Math.min(tabPositions.size() - 1, position);
                    // Clamped so the last tab pairs with itself.
                    int nextPosition = Math.min(tabPositions.size() - 1, position + 1);
                    TabPosition current = tabPositions.get(curPosition);
                    TabPosition next = tabPositions.get(nextPosition);
                    // Worked example: a scroll view 400 wide with pivot 0.5 gives 200; tab centers
                    // 300 and 500 give targets 100 and 300, and offset 0.5 scrolls to 100 + 200 ×
                    // 0.5 = 200.
                    float scrollTo = scrollView.getWidth() * mScrollPivotX;
                    float currentScrollTo = current.getCenter()[0] - scrollTo;
                    float nextScrollTo = next.getCenter()[0] - scrollTo;
                    int followScrollX = (int) (currentScrollTo + (nextScrollTo - currentScrollTo) * positionOffset);
                    scrollView.scrollTo(followScrollX, 0);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without an adapter page selections are dropped and the helper keeps its old position.
        if (mAdapter != null) {
            helper.onPageSelected(position);
            if (mIndicator != null) {
                mIndicator.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored before the adapter check so onLayout knows when the pager is idle.
        mCurrentScrollState = state;
        if (mAdapter != null) {
            helper.onPageScrollStateChanged(state);
            if (mIndicator != null) {
                mIndicator.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Attaching and detaching need no work here.
     */
    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void notifyDataSetChanged() {
        // Fires the adapter's observers, this view's among them, so tabs and indicator are built
        // again.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLeave(int index, float leavePercent, int leftToRight, boolean byTap) {
        // Callbacks may name an index with no tab child, so it is checked against the child count.
        if (tabContainer != null && tabContainer.getChildCount() > index) {
            View tabView = tabContainer.getChildAt(index);
            if (tabView instanceof ITab) {
                ((ITab) tabView).onLeave(index, leavePercent, leftToRight, byTap);
            }
        }
    }

    @Override
    public void onEnter(int index, float enterPercent, int rightToLeft, boolean byTap) {
        if (tabContainer != null && tabContainer.getChildCount() > index) {
            View tabView = tabContainer.getChildAt(index);
            if (tabView instanceof ITab) {
                ((ITab) tabView).onEnter(index, enterPercent, rightToLeft, byTap);
            }
        }
    }

    @Override
    public void onSelected(int index, int total) {
        // The tab child is notified first, and the scrolling below runs only when a child exists
        // at this index.
        if (tabContainer != null && tabContainer.getChildCount() > index) {
            View tabView = tabContainer.getChildAt(index);
            if (tabView instanceof ITab) {
                ((ITab) tabView).onSelected(index, total);
            }
            // Only scroll mode without gesture following scrolls on selection. Otherwise
            // onPageScrolled already positions the tabs.
            if (tabPositions.size() > index && !mFollowGesture && mode == MODE_SCROLL) {
                int curPosition = Math.min(tabPositions.size() - 1, index);
                TabPosition position = tabPositions.get(curPosition);
                if (enableScrollPivotX) {
                    float pivotX = position.getContentWidth() - scrollView.getWidth() * mScrollPivotX;
                    scrollView.smoothScrollTo((int) pivotX, 0);
                } else {
                    if (scrollView.getScaleX() > position.left) { // 当前页在最左侧
                        scrollView.smoothScrollTo(position.left, 0);
                    } else if (scrollView.getScrollX() + getWidth() < position.right) {
                        // Scrolls just far enough to show the tab's right edge: width 300, scroll
                        // 0 and right 420 give smoothScrollTo(120).
                        scrollView.smoothScrollTo(position.right - getWidth(), 0);
                    }
                }
            }
        }
    }

    @Override
    public void onDeselected(int index, int total) {
        if (tabContainer != null && tabContainer.getChildCount() > index) {
            View tabView = tabContainer.getChildAt(index);
            if (tabView instanceof ITab) {
                ((ITab) tabView).onDeselected(index, total);
            }
        }
    }


    /**
     * Read only when tabs are rebuilt, so set it before setAdapter.
     */
    public void setIndicatorToFront(boolean mIndicatorToFront) {
        this.mIndicatorToFront = mIndicatorToFront;
    }
}
