/*
 * Keeps one TextView tab for each adapter page inside a horizontal LinearLayout, and draws the
 * underline, the moving indicator and the dividers itself in onDraw. setViewPager links a pager.
 * The pager's scroll callbacks feed mCurrentPosition and mCurrentOffset for the indicator, and its
 * selection callback restyles the tabs and scrolls the chosen tab toward the centre.
 * notifyDataSetChanged rebuilds the tabs from the adapter and must be called again when the pages
 * or titles change.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs for a ViewPager, one per page title: tapping a tab shows its page, and a line under the
 * tabs follows the pager. Optional underline across the strip and dividers between tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds the tabs in page order, so a child's index equals its
     * page position.
     */
    private final LinearLayout mTabsContainer;
    /**
     * One paint reused for the underline, the indicator and the dividers; its colour is set before
     * each of them is drawn.
     */
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    /**
     * The page at the left of the pager's current scroll; mCurrentOffset is the fraction, from 0
     * to 1, scrolled toward the next page.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    /**
     * Text size in pixels, starting at 14 sp converted in the constructor.
     */
    private int mTextSize;
    private int mTextColor = Color.parseColor("#666666");
    private int mSelectedTextColor = Color.parseColor("#3072F6");
    private int mIndicatorColor = Color.parseColor("#3072F6");
    private int mIndicatorHeight;
    private int mUnderlineColor = Color.parseColor("#1A000000");
    private int mUnderlineHeight;
    private int mDividerColor = Color.parseColor("#1A000000");
    private int mDividerWidth;
    /**
     * Read only when the tabs are built, so a change needs a rebuild, which setShouldExpand
     * performs.
     */
    private boolean mShouldExpand;
    private int mTabBackground;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to at least the strip's width, so expanded tabs can
        // share that width.
        setFillViewport(true);
        // Makes sure onDraw runs, since onDraw paints the indicator, the underline and the
        // dividers.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextSize = px(TypedValue.COMPLEX_UNIT_SP, 14);
        mIndicatorHeight = px(TypedValue.COMPLEX_UNIT_DIP, 2);
        mUnderlineHeight = px(TypedValue.COMPLEX_UNIT_DIP, 1);
        mDividerWidth = px(TypedValue.COMPLEX_UNIT_DIP, 1);
        mTabPadding = px(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    /**
     * Converts a value in the given unit to whole pixels, truncating; at density 2, 2 dp is 4 px.
     */
    private int px(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores where the scroll is and redraws, so onDraw slides the indicator along
                // with the pager.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's centre lines up with the strip's centre, and
                    // HorizontalScrollView clamps targets past either end. Example: strip 400
                    // wide, tab at left 500 and 100 wide: scroll to 500 - 150 = 350.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Throws away all tabs and builds them again from the adapter's current count; with no
        // pager or no adapter the strip stays empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // A null title gives an empty tab.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab keeps its own page index. Tapping moves the pager, whose callbacks
                    // then update the styles and the indicator.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator under the pager's current page at once, before any scroll callback
        // arrives.
        mCurrentPosition = mPager == null ? 0 : mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // -1 when no pager is linked, so no tab is styled as selected.
        int selected = mPager == null ? -1 : mPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Applies every style field to every tab, so a setter's change reaches tabs that are
            // already built.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == selected ? mSelectedTextColor : mTextColor);
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            } else {
                tab.setBackground(null);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // A height of zero, set through setUnderlineHeight, turns the underline off.
        if (mUnderlineHeight > 0) {
            mPaint.setColor(mUnderlineColor);
            // Spans the full width of the tab row, which can be wider than the visible strip when
            // the tabs scroll.
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        }
        // getChildAt returns null for an index outside the tabs, as when there are none, and then
        // no indicator is drawn.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Moves both edges linearly toward the next tab. Example: current tab 0 to 100, next
            // tab 100 to 250, offset 0.5: the indicator runs from 50 to 175.
            if (next != null && mCurrentOffset > 0) {
                left += (next.getLeft() - left) * mCurrentOffset;
                right += (next.getRight() - right) * mCurrentOffset;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }
        // A fully transparent divider colour skips the dividers. Otherwise a line mDividerWidth
        // wide follows each tab but the last, inset from top and bottom by a quarter of the
        // height.
        if (Color.alpha(mDividerColor) > 0) {
            mPaint.setColor(mDividerColor);
            int pad = height / 4;
            for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), pad, tab.getRight() + mDividerWidth, height - pad, mPaint);
            }
        }
    }

    /**
     * Takes pixels, unlike the sp default set in the constructor.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    /**
     * Resolves the colour resource with the view's own context.
     */
    public void setTextColorResource(int colorResId) {
        setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int colorResId) {
        setSelectedTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        mIndicatorHeight = heightPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        mUnderlineHeight = heightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    /**
     * Whether the tabs share the strip's width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Tabs get their layout params only when they are built, so they are rebuilt if a pager is
        // linked; without a pager the value takes effect at the next setViewPager.
        if (mPager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Background drawable of each tab; 0 for none.
     */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        updateTabStyles();
    }
}
