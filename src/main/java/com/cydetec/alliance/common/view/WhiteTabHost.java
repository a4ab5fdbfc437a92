/*
 * Horizontal tab strip whose children are tabs, either inflated from a layout with text and
 * indicator views or supplied by the caller. The host handles clicks on every tab and tracks one
 * selected index. It moves selected state, indicator visibility and optional bold text between
 * tabs. Clicks notify OnItemSelectedListener and PostDigEventListener, while programmatic
 * selection notifies only the latter. setupWithViewPager builds tabs from page titles and links
 * the strip and the pager in both directions.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 常用于标签切换控件
 */
public class WhiteTabHost extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "WhiteTabHost";
    LayoutInflater mLayoutInflater;
    private Drawable mTextBackground = null;
    private int mHostPaddingLeft = 0;
    private int mHostPaddingRight = 0;
    /**
     * Index of the selected child, or -1 when none; removeTab and removeAllTabs keep it in step
     * with the children.
     */
    private int mSelectedIndex = -1;

    /**
     * 每个item的宽度，默认为0，均分屏幕
     */
    private int mItemWidth;
    private int mTextSize;
    private int mTextDefaultColor;
    private int mTextSelectedColor;
    private boolean mTextSelectedBold;
    private boolean mIsShowIndicator;
    private int mTabLayoutRes;
    private OnItemSelectedListener mSelectedListener;
    private PostDigEventListener mPostDigEventListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public WhiteTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes: equal-width tabs, text size from the tab layout, indicator shown,
        // main_text_sub and main_color text colors, no bold, and the white_tab_item layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhiteTabHost);
        mItemWidth = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_item_width, 0);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_text_size, 0);
        mIsShowIndicator = typedArray.getBoolean(R.styleable.WhiteTabHost_is_show_indicator, true);
        mTextDefaultColor = typedArray.getColor(R.styleable.WhiteTabHost_text_default_color, getResources().getColor(R.color.main_text_sub));
        mTextSelectedColor = typedArray.getColor(R.styleable.WhiteTabHost_text_selected_color, getResources().getColor(R.color.main_color));
        mTextSelectedBold = typedArray.getBoolean(R.styleable.WhiteTabHost_text_selected_bold, false);
        mTabLayoutRes = typedArray.getResourceId(R.styleable.WhiteTabHost_tab_layout, R.layout.white_tab_item);
        typedArray.recycle();
        mLayoutInflater = LayoutInflater.from(context);
        if (mHostPaddingLeft != 0 || mHostPaddingRight != 0) {
            setPadding(mHostPaddingLeft, 0, mHostPaddingRight, 0);
        }
    }

    /**
     * 添加文本Tab
     */
    public void addTab(int stringId) {
        String text = getResources().getString(stringId);
        addTab(text);
    }

    /**
     * 添加文本Tab
     */
    public void addTab(String text) {
        // The tab layout needs a view with id text, used without a check, and one with id
        // indicator, used when indicators are hidden.
        View item = mLayoutInflater.inflate(mTabLayoutRes, this, false);
        TextView textView = item.findViewById(R.id.text);
        View indicator = item.findViewById(R.id.indicator);
        item.setOnClickListener(this);
        // A zero size keeps the size from the tab layout; otherwise the value is applied in
        // pixels.
        if (mTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        if (!mIsShowIndicator) {
            // GONE rather than INVISIBLE marks the indicator as hidden for good, since
            // setItemState leaves gone indicators alone.
            indicator.setVisibility(GONE);
        }
        // Colors, size and background come from the fields when the tab is added, so later setters
        // only affect tabs added after them.
        textView.setTextColor(createColorStateList(mTextDefaultColor, mTextSelectedColor));
        textView.setText(text);
        if (mTextBackground != null) {
            textView.setBackground(mTextBackground);
        }
        setItemLayoutParams(item);
        addView(item);
    }

    /**
     * 添加自定义tab,
     * 需要自行设置样式内容
     */
    public void addTab(View view) {
        // Any click listener already on the view is replaced by the host.
        view.setOnClickListener(this);
        setItemLayoutParams(view);
        addView(view);
    }

    /**
     * Height is always MATCH_PARENT, and other fields of existing params are copied. With
     * mItemWidth 0 the width is 0 with weight 1, so tabs share the width equally; e.g. three tabs
     * in a 900px strip without padding get 300px each.
     */
    private void setItemLayoutParams(View view) {
        LinearLayout.LayoutParams params;
        if (view.getLayoutParams() == null) {
            params = new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
        } else {
            params = new LayoutParams(view.getLayoutParams());
            params.width = mItemWidth;
            params.height = LayoutParams.MATCH_PARENT;
        }
        if (mItemWidth == 0) {
            params.weight = 1;
        }
        view.setLayoutParams(params);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click here, before any selection
        // change.
        if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
            return;
        }

        int position = indexOfChild(v);
        // Clicking the selected tab again does nothing, so the listeners fire only on a change.
        if (position == mSelectedIndex) {
            return;
        }
        // Both the item view and its inner views are marked selected here, while setItemSelected
        // updates only the inner views.
        setItemState(v, true);
        v.setSelected(true);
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

    /**
     * 设置选择的位置，不会通知OnItemSelectedListener
     */
    public void setItemSelected(int position) {
        // Unlike onClick, this does not call OnItemSelectedListener, so a pager page change that
        // lands here does not loop back into setCurrentItem; PostDigEventListener is still called.
        if (mSelectedIndex == position) {
            return;
        }
        View view = getChildAt(position);
        // An out-of-range position is reported through ExceptionUtil and leaves the selection
        // unchanged.
        if (view == null) {
            ExceptionUtil.handException(TAG, "position:" + position + "is not exist, total count is " + getChildCount());
            return;
        }
        int preSelectedIndex = mSelectedIndex;
        if (preSelectedIndex >= 0) {
            setItemState(getChildAt(preSelectedIndex), false);
        }
        setItemState(view, true);
        mSelectedIndex = position;
        if (mPostDigEventListener != null) {
            mPostDigEventListener.postDigEvent(position);
        }
    }

    /**
     * 移除Tab
     */
    public void removeTab(int position) {
        if (position < 0 || position >= getChildCount()) {
            ExceptionUtil.handException(TAG, "removeTab with a invalid position " + position);
            return;
        }
        // The selected index follows the removal: removing the selected tab clears it, and
        // removing an earlier tab shifts it down, e.g. selected 3 becomes 2 after removing 1.
        if (mSelectedIndex == position) {
            mSelectedIndex = -1;
        } else if (mSelectedIndex > position) {
            mSelectedIndex -= 1;
        }
        removeViewAt(position);
    }

    public void removeAllTabs() {
        mSelectedIndex = -1;
        removeAllViews();
    }

    /**
     * 与ViewPager绑定，按页面标题生成Tab并同步选中位置
     */
    public void setupWithViewPager(final ViewPager vp) {
        // Throws IllegalArgumentException when the pager has no adapter; otherwise the existing
        // tabs are removed and one text tab is made for each page title.
        PagerAdapter adapter = vp.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException(
                    "ViewPager does not have a PagerAdapter set");
        }
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i).toString());
        }
        // Page changes select tabs without notifying the selected listener. Tab clicks move the
        // pager through the listener set below, which replaces any listener set earlier.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        setItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                vp.setCurrentItem(position);
            }
        });
        // Syncs the strip with the pager's current page once, since no page change event has fired
        // for it yet.
        if(getChildCount() > 0 && mSelectedIndex != vp.getCurrentItem()) {
            setItemSelected(vp.getCurrentItem());
        }
    }

    /**
     * Looks up the text, indicator and drawable views by id and skips any that a custom tab does
     * not have.
     */
    private void setItemState(View view, boolean selected) {
        TextView tv = view.findViewById(R.id.text);
        View indicator = view.findViewById(R.id.indicator);
        ImageView drawable = view.findViewById(R.id.drawable);
        if (tv != null) {
            tv.setSelected(selected);
            if (mTextSelectedBold) {
                if (selected) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        // A GONE indicator stays gone; otherwise an unselected one becomes INVISIBLE so it keeps
        // its space.
        if (indicator != null && indicator.getVisibility() != View.GONE) {
            indicator.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        if (drawable != null) {
            drawable.setSelected(selected);
        }
    }

    /**
     * The selected entry comes first because a ColorStateList uses the first state set that
     * matches, and the empty set matches every state; in the other order the selected color would
     * never show.
     */
    private ColorStateList createColorStateList(int normal, int selected) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;

        states[i] = SELECTED_STATE_SET;
        colors[i] = selected;
        i++;

        states[i] = EMPTY_STATE_SET;
        colors[i] = normal;

        return new ColorStateList(states, colors);
    }

    /**
     * 设置Tab文本的颜色
     */
    public void setTabTextColors(int defaultColor, int selectedColor) {
        // Only tabs added afterwards get these colors, since addTab builds the color list when it
        // inflates a tab.
        mTextDefaultColor = defaultColor;
        mTextSelectedColor = selectedColor;
    }

    /**
     * 设置选中Tab的文字风格
     */
    public void setTextSelectedBold(boolean bold) {
        // Read by setItemState at each selection change, so it applies to every tab from the next
        // change on.
        mTextSelectedBold = bold;
    }

    /**
     * 设置文本的背景Drawbale
     */
    public void setTextBackground(Drawable background) {
        // Used only by addTab(String), and only for tabs added afterwards.
        mTextBackground = background;
    }

    /**
     * 设置自身的左Padding和右Padding
     */
    public void setHostPadding(int paddingLeft, int paddingRight) {
        mHostPaddingLeft = paddingLeft;
        mHostPaddingRight = paddingRight;
        // Top and bottom padding are kept as they are.
        setPadding(mHostPaddingLeft, getPaddingTop(), mHostPaddingRight, getPaddingBottom());
    }

    /**
     * 根据位置更新Tab的文本
     */
    public void updateTabTextByPosition(int position, String text) {
        // The position must name an existing tab whose view has a text view with id text.
        TextView textView = getChildAt(position).findViewById(R.id.text);
        textView.setText(text);
    }

    /**
     * 根据位置更新Tab List的Gravity
     */
    public void updateTabGravityByPosition(int position, int gravity) {
        TextView textView = getChildAt(position).findViewById(R.id.text);
        textView.setGravity(gravity);
    }

    public View getTabHostChildView(int position) {
        return getChildAt(position);
    }

    public interface PostDigEventListener {
        /**
         * Called after every selection change, both from clicks and from setItemSelected.
         */
        void postDigEvent(int position);
    }

    public void setPostDigEventListener(PostDigEventListener listener) {
        mPostDigEventListener = listener;
    }
}
