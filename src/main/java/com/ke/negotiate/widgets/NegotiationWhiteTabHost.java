/*
 * Horizontal tab strip whose tabs are children of this LinearLayout, each inflated from
 * mTabLayoutRes, which must contain views with the ids text and indicator. Selection is kept as a
 * child index in mSelectedIndex. A tab click or setItemSelected moves the selected state and
 * indicator from the old child to the new one, then notifies listeners. setupWithViewPager
 * rebuilds the tabs from the adapter's page titles and keeps pager and tabs in step in both
 * directions. Item width, text size, colors, indicator and background come from XML attributes or
 * setters and are applied when each tab is added.
 */
package com.ke.negotiate.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.negotiate.R;
import com.ke.negotiate.utils.ExceptionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC: 白色背景的tab
 */
public class NegotiationWhiteTabHost extends LinearLayout implements View.OnClickListener {
    /**
     * Tag passed to ExceptionUtil when a position is invalid.
     */
    public static final String TAG = "WhiteTabHost";

    private OnItemSelectedListener mSelectedListener;
    private Drawable mTextBackground = null;
    private int mHostPaddingLeft = 0;
    private int mHostPaddingRight = 0;
    private PostDigEventListener mPostDigEventListener;
    LayoutInflater mLayoutInflater;
    /**
     * 0 makes every tab share the width equally through weight 1; any other value is a fixed pixel
     * width.
     */
    private int mItemWidth = 0;
    private int mTextSize;
    /**
     * -1 means no tab is selected; removeTab and removeAllTabs keep it aligned with child indices.
     */
    private int mSelectedIndex = -1;
    private boolean mIsShowIndicator;
    private int mTextDefaultColor; // 文字默认颜色
    private int mTextSelectedColor; // 文字选中时颜色
    private int mTabLayoutRes;

    /**
     * Holds tabs created by addTab(String) in insertion order; getItemView indexes into it.
     */
    private List<View> mViewList = new ArrayList<>();

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface PostDigEventListener {
        void postDigEvent(int position);
    }

    public NegotiationWhiteTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NegotiationWhiteTabHost);
        mItemWidth = typedArray.getDimensionPixelSize(R.styleable.NegotiationWhiteTabHost_negotiate_item_width, 0);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.NegotiationWhiteTabHost_negotiate_text_size, 0);
        // The indicator is shown unless the attribute turns it off.
        mIsShowIndicator = typedArray.getBoolean(R.styleable.NegotiationWhiteTabHost_negotiate_is_show_indicator, true);
        mTextDefaultColor = typedArray.getColor(R.styleable.NegotiationWhiteTabHost_negotiate_text_default_color, getResources().getColor(R.color.nego_main_text_sub));
        mTextSelectedColor = typedArray.getColor(R.styleable.NegotiationWhiteTabHost_negotiate_text_selected_color, getResources().getColor(R.color.nego_color_0984F9));
        mTabLayoutRes = typedArray.getResourceId(R.styleable.NegotiationWhiteTabHost_negotiate_tab_layout, R.layout.nego_white_tab_item);
        typedArray.recycle();
        mLayoutInflater = LayoutInflater.from(context);
        if (mHostPaddingLeft != 0 || mHostPaddingRight != 0) {
            setPadding(mHostPaddingLeft, 0, mHostPaddingRight, 0);
        }
    }

    /**
     * add a tab
     *
     * @param titleRes
     */
    public void addTab(int titleRes) {
        // Resolves the string resource and delegates to the String overload.
        addTab(getResources().getString(titleRes));
    }

    /**
     * add a tab
     *
     * @param title tab item text
     */
    public void addTab(String title) {
        // attachToRoot is false so the view can be styled first; it is added to this layout only
        // at the end of the method.
        View tabItem = mLayoutInflater.inflate(mTabLayoutRes, this, false);
        TextView textView = (TextView) tabItem.findViewById(R.id.text); // 保证id在tab_layout中是一样的，这里就写死。
        View indicator = tabItem.findViewById(R.id.indicator);
        tabItem.setOnClickListener(this);
        // getDimensionPixelSize already returned pixels, so the size is applied as PX; 0 keeps the
        // item layout's own size.
        if (mTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        if (!mIsShowIndicator) {
            // setItemState never changes a GONE indicator, so hiding it here lasts through every
            // later selection.
            indicator.setVisibility(GONE);
        }
        // The text turns to the selected color when setItemState marks it selected, and uses the
        // default color otherwise.
        textView.setTextColor(createColorStateList(mTextDefaultColor, mTextSelectedColor));
        textView.setText(title);
        // Only a background set before this call is applied; tabs already added keep their look.
        if (mTextBackground != null) {
            textView.setBackground(mTextBackground);
        }
        setItemLayoutParams(tabItem);
        mViewList.add(tabItem);
        addView(tabItem);
    }

    public View getItemView(int position) {
        return mViewList.get(position);
    }

    /**
     * add a tab with a itemView
     *
     * @param itemView
     */
    public void addTab(View itemView) {
        // Tabs added this way are not stored in mViewList, so getItemView positions count only
        // tabs added by title.
        itemView.setOnClickListener(this);
        setItemLayoutParams(itemView);
        addView(itemView);
    }

    private void setItemLayoutParams(View tabItem) {
        LinearLayout.LayoutParams params;
        // Copying existing params keeps margins from the item's XML; width and height are then
        // overwritten. For example, with mItemWidth 0 and three tabs, each gets width 0 and weight
        // 1, so each takes a third.
        if (tabItem.getLayoutParams() == null) {
            params = new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
        } else {
            params = new LayoutParams(tabItem.getLayoutParams());
            params.width = mItemWidth;
            params.height = LayoutParams.MATCH_PARENT;
        }
        if (mItemWidth == 0) {
            params.weight = 1f;
        }
        tabItem.setLayoutParams(params);
    }

    public void setItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The child index is the tab position, so it matches a ViewPager page only when every
        // child is a tab in page order.
        int position = indexOfChild(v);
        // Clicking the tab that is already selected does nothing and fires no listener.
        if (position != mSelectedIndex) {
            setItemState(v, true);
            v.setSelected(true);
            // -1 means there is no previous tab to clear.
            if (mSelectedIndex >= 0) {
                setItemState(getChildAt(mSelectedIndex), false);
                getChildAt(mSelectedIndex).setSelected(false);
            }
            mSelectedIndex = position;
            if (mSelectedListener != null) {
                mSelectedListener.onItemSelected(position);
            }
            if (mPostDigEventListener != null) {
                mPostDigEventListener.postDigEvent(position);
            }
        }
    }

    /**
     * Programmatic selection fires only the report listener, not mSelectedListener, so a
     * pager-driven change does not call setCurrentItem again.
     */
    public void setItemSelected(final int position) {
        if (mSelectedIndex == position) {
            return;
        }
        View toHighLightView = getChildAt(position);
        // An out-of-range position is reported and the current selection is kept.
        if (toHighLightView == null) {
            ExceptionUtil.handException(getContext(), TAG, "position:" + position + "is not exist, total count is " + getChildCount());
            return;
        }
        if (mSelectedIndex >= 0) {
            setItemState(getChildAt(mSelectedIndex), false);
        }
        setItemState(toHighLightView, true);
        mSelectedIndex = position;
        if (mPostDigEventListener != null) {
            mPostDigEventListener.postDigEvent(position);
        }
    }

    public void removeTab(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Keeps the index pointing at the same tab: with 3 selected, removing 1 gives 2;
            // removing the selected tab gives -1.
            if (mSelectedIndex == position) {
                mSelectedIndex = -1;
            } else if (mSelectedIndex > position) {
                --mSelectedIndex;
            }
            removeViewAt(position);
        } else {
            ExceptionUtil.handException(getContext(), TAG, "removeTab with a invalid position "
                    + position);
        }
    }

    public void removeAllTabs() {
        mSelectedIndex = -1;
        mViewList.clear();
        removeAllViews();
    }

    /**
     * The pager needs an adapter before this call, otherwise IllegalArgumentException; each page
     * title must be non-null because toString is called on it.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // Clears old tabs so that a repeat call does not add duplicate tabs.
            removeAllTabs();
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(adapter.getPageTitle(i).toString());
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setItemSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Replaces any earlier selected listener, so a tab click now drives the pager.
            setItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Highlights the pager's current page; for example, a pager starting on page 2 selects
            // tab 2.
            if (getChildCount() > 0 && mSelectedIndex != viewPager.getCurrentItem()) {
                setItemSelected(viewPager.getCurrentItem());
            }
        } else {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
    }

    /**
     * Null checks let item views that lack text or indicator pass without error.
     */
    private static void setItemState(View tabItem, boolean isSelected) {
        TextView textView = (TextView) tabItem.findViewById(R.id.text); // 保证id在tab_layout中是一样的，这里就写死。
        View indicator = tabItem.findViewById(R.id.indicator);
        if (textView != null) {
            textView.setSelected(isSelected);
        }
        // A GONE indicator stays GONE; the others switch between VISIBLE and INVISIBLE, so the
        // tab's height does not change.
        if (indicator != null && indicator.getVisibility() != GONE) {
            indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The pressed argument is used as the selected color. ColorStateList takes the first matching
     * entry, and EMPTY_STATE_SET matches every state, so it must come last.
     */
    private ColorStateList createColorStateList(int normal, int pressed) {
        int[][] states = new int[2][];
        int[] colors = new int[2];
        states[0] = SELECTED_STATE_SET;
        colors[0] = pressed;
        states[1] = EMPTY_STATE_SET;
        colors[1] = normal;
        return new ColorStateList(states, colors);
    }

    /**
     * Stored only; colors are read in addTab, so existing tabs keep their old colors.
     */
    public void setTabTextColors(int defaultColor, int selectedColor) {
        mTextDefaultColor = defaultColor;
        mTextSelectedColor = selectedColor;
    }

    /****
     * 设置tabItem的背景
     *
     * @param background
     */
    public void setTextBackground(Drawable background) {
        mTextBackground = background;
    }

    /**
     * 设置tabhost的padding，从而适配wrap_content的宽度
     */
    public void setHostPadding(int paddingLeft, int paddingRight) {
        mHostPaddingLeft = paddingLeft;
        mHostPaddingRight = paddingRight;
        // Applied at once, with vertical padding reset to 0.
        setPadding(mHostPaddingLeft, 0, mHostPaddingRight, 0);
    }


    public void updateTabTextByPosition(int position, String content) {
        // The position must be an existing child that contains the text view.
        View tabItem = getChildAt(position);
        TextView textView = (TextView) tabItem.findViewById(R.id.text); // 保证id在tab_layout中是一样的，这里就写死。
        textView.setText(content);
    }

    public View getTabHostChildView(int position) {
        return getChildAt(position);
    }

    /**
     * 设置事件上报回调
     *
     * @param postDigEventListener
     */
    public void setPostDigEventListener(PostDigEventListener postDigEventListener) {
        // Called after every change of selection, whether from a click or from setItemSelected.
        mPostDigEventListener = postDigEventListener;
    }
}
