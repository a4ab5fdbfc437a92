/*
 * Builds a drop-down filter bar stacked vertically as a row of tabs, a thin underline and a frame
 * holding a tinted mask beneath a frame of popup panels. setFilterMenuView adds one text-and-arrow
 * tab and one panel per title, so tab i pairs with panel i. Clicking a tab runs switchMenu, which
 * shows that panel, hides the rest and stores the open index in mCurrentTabPosition (-1 when
 * closed). mSelectList holds the indices whose chosen value is non-empty and decides the highlight
 * a tab keeps after closing. setFilterMenuView must run before tab clicks or setTabText, since it
 * creates mSelectList, the mask and the panel frame.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.itf.FilterStatusListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashSet;
import java.util.List;

/**
 * 房源筛选视图
 */
public class HouseListFilterView extends LinearLayout {

    /**
     * Each child is a LinearLayout tagged "default" (title at child 0, arrow at child 1) or
     * "custom" (icon only at child 0); untagged children are treated as default by switchMenu.
     */
    private LinearLayout mTabMenuView;
    /**
     * Created in setFilterMenuView and sized to fill the container; a tap on it closes the open
     * menu.
     */
    private View mMaskView;
    private FrameLayout mContainerView;
    /**
     * Child i is the panel for tab i, so code that adds tabs and panels must keep both lists in
     * the same order.
     */
    private FrameLayout mPopupMenuViews;
    /**
     * Set by switchMenu when a panel opens and reset to -1 by closeMenu; isShowing and the
     * setTabText/setCustomTab overloads without a position read it.
     */
    private int mCurrentTabPosition = -1;

    private int mDividerColor = 0xffcccccc;
    private int mTextSelectedColor = 0xff890c85;
    private int mTextUnselectedColor = 0xff101d37;
    private int mMaskColor = 0x88888888;
    /**
     * Read back as a pixel size and applied with COMPLEX_UNIT_PX, so without the attribute the
     * title text is 14 px, not 14 sp.
     */
    private int mMenuTextSize = 14;
    /**
     * Field initialisers run before the constructor body, so this 14 dp default is converted with
     * the application context and then overridden by menuTabPadding if that attribute is set.
     */
    private int mMenuTabPadding = DensityUtil.dip2px(LibConfig.getContext(), 14);
    private int mPaddingDivider = 0;
    /**
     * Indices of tabs whose last reported value was non-empty; stays null until setFilterMenuView
     * replaces it with an empty set on each call.
     */
    private HashSet<Integer> mSelectList;

    /**
     * The four icon resource ids stay 0 when the matching XML attribute is absent.
     */
    private int mMenuSelectedIcon;
    private int mMenuUnselectedIcon;
    private int mMenuCustomSelectedIcon;
    private int mMenuCustomUnselectedIcon;

    /**
     * Tags mark both the tab and its panel so switchMenu and closeUpdateTabState can pick the
     * icon-only or text-and-arrow handling.
     */
    private static final String CUSTOM_VIEW_TAG = "custom";
    private static final String DEFAULT_VIEW_TAG = "default";
    /**
     * May be null; every use is guarded.
     */
    private FilterStatusListener mStatusListener;

    public LinearLayout getTabMenuView() {
        return mTabMenuView;
    }

    public FrameLayout getPopupMenuViews() {
        return mPopupMenuViews;
    }

    public FrameLayout getContainerView() {
        return mContainerView;
    }

    public void setTabMenuView(LinearLayout tabMenuView) {
        mTabMenuView = tabMenuView;
    }

    public HouseListFilterView(Context context) {
        this(context, null);
    }

    public HouseListFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // Each read below falls back to the field's current default when the attribute is not set
        // in XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HouseListFilterView);
        int mUnderlineColor = a.getColor(R.styleable.HouseListFilterView_underLineColor, 0xffe4e6f0);
        mDividerColor = a.getColor(R.styleable.HouseListFilterView_dividerLineColor, mDividerColor);
        mTextSelectedColor = a.getColor(R.styleable.HouseListFilterView_textSelectedColor, mTextSelectedColor);
        mTextUnselectedColor = a.getColor(R.styleable.HouseListFilterView_textUnSelectedColor, mTextUnselectedColor);
        int mMenuBackgroundColor = a.getColor(R.styleable.HouseListFilterView_menuBackground, 0xffffffff);
        mMaskColor = a.getColor(R.styleable.HouseListFilterView_maskColor, mMaskColor);
        // Used only as the left and right margin of the underline.
        mPaddingDivider = a.getDimensionPixelOffset(R.styleable.HouseListFilterView_dividerLinePadding, mPaddingDivider);
        mMenuTextSize = a.getDimensionPixelSize(R.styleable.HouseListFilterView_menuTextSize, mMenuTextSize);
        mMenuTabPadding = a.getDimensionPixelSize(R.styleable.HouseListFilterView_menuTabPadding, mMenuTabPadding);
        mMenuSelectedIcon = a.getResourceId(R.styleable.HouseListFilterView_menuSelectedIcon, mMenuSelectedIcon);
        mMenuUnselectedIcon = a.getResourceId(R.styleable.HouseListFilterView_menuUnselectedIcon, mMenuUnselectedIcon);
        mMenuCustomSelectedIcon = a.getResourceId(R.styleable.HouseListFilterView_menuCustomSelectedIcon, mMenuCustomSelectedIcon);
        mMenuCustomUnselectedIcon = a.getResourceId(R.styleable.HouseListFilterView_menuCustomUnselectedIcon, mMenuCustomUnselectedIcon);
        // Must come after the last read, since a recycled TypedArray cannot be queried again.
        a.recycle();

        mTabMenuView = new LinearLayout(context);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(mMenuBackgroundColor);
        mTabMenuView.setLayoutParams(mLayoutParams);
        // Children are added at fixed indices 0, 1 and 2 so the tab row sits on top, then the
        // underline, then the popup container; addBackView appends anything further below.
        addView(mTabMenuView, 0);

        //底部线
        View underlineView = new View(getContext());
        // The underline is a quarter of a dp tall, converted to pixels for the current screen.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 0.25f));
        params.setMargins(mPaddingDivider, 0, mPaddingDivider, 0);
        underlineView.setLayoutParams(params);
        underlineView.setBackgroundColor(mUnderlineColor);
        addView(underlineView, 1);

        mContainerView = new FrameLayout(context);
        mContainerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mContainerView, 2);
    }

    public void setFilterMenuView(List<String> tabTexts, List<View> popupViews) {
        setFilterMenuView(tabTexts, popupViews, null);
    }

    /**
     * Throws IllegalArgumentException when the lists differ in size, but only after mSelectList
     * and the listener are already replaced. With three titles and three views, tabs 0 to 2 are
     * appended to the row and panels 0 to 2 to the popup frame.
     */
    public void setFilterMenuView(List<String> tabTexts, List<View> popupViews, FilterStatusListener filterStatusListener) {
        this.mSelectList = new HashSet<>();
        mStatusListener = filterStatusListener;
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        mMaskView = new View(getContext());
        mMaskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMaskView.setBackgroundColor(mMaskColor);
        // If AnalyticsEventsBridge.onViewClick returns 1 the handler returns early and the menu
        // stays open.
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                closeMenu();
            }
        });

        // Mask at index 0 and panel frame at index 1, so the panels draw above the mask inside the
        // container.
        mContainerView.addView(mMaskView, 0);
        mMaskView.setVisibility(GONE);

        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.removeAllViews();
        // Both the mask and the panel frame start hidden; switchMenu shows them when a tab first
        // opens.
        mPopupMenuViews.setVisibility(GONE);
        mContainerView.addView(mPopupMenuViews, 1);

        // Panels keep their own visibility inside the hidden frame; when a tab opens, switchMenu
        // hides every panel except the clicked one.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupViews.get(i).setTag(DEFAULT_VIEW_TAG);
            mPopupMenuViews.addView(popupViews.get(i), i);
        }
    }

    /**
     * Appends an icon-only tab and its panel at the end of both rows, so they line up only if both
     * rows held the same number of children beforehand; a null view is ignored.
     */
    public void setFilterMenuCustomView(View view) {
        if (view != null) {
            View filterMenu = getCustomTabView();
            mTabMenuView.addView(filterMenu);
            view.setTag(CUSTOM_VIEW_TAG);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopupMenuViews.addView(view);
        }
    }

    /**
     * Builds an icon-only tab that wraps its content instead of sharing weight, starts with the
     * unselected custom icon, and on click runs switchMenu without calling the status listener.
     */
    private View getCustomTabView() {

        final LinearLayout filterMenu = new LinearLayout(getContext());
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(menuParams);
        // 5 dp on the left and 15 dp on the right of the icon.
        imageView.setPadding(UIUtils.dip2px(getContext(), 5), 0, UIUtils.dip2px(getContext(), 15), 0);
        imageView.setImageResource(mMenuCustomUnselectedIcon);
        filterMenu.addView(imageView);
        filterMenu.setTag(CUSTOM_VIEW_TAG);

        filterMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                switchMenu(filterMenu);
            }
        });

        return filterMenu;
    }

    /**
     * Builds the text-and-arrow tab for title i; width 0 with weight 1 makes every such tab take
     * an equal share of the row's remaining width.
     */
    private void addTab(List<String> tabTexts, final int i) {
        final LinearLayout filterMenu = new LinearLayout(getContext());
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        TextView titleText = new TextView(getContext());
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        titleText.setTextColor(mTextUnselectedColor);
        titleText.setText(tabTexts.get(i));
        // Together with single-line and end ellipsis, a title wider than about four ems is cut
        // with an ellipsis.
        titleText.setMaxEms(4);
        titleText.setPadding(0, mMenuTabPadding, 0, mMenuTabPadding);

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(menuParams);
        imageView.setPadding(UIUtils.dip2px(getContext(), 5), 0, 0, 0);
        imageView.setImageResource(mMenuUnselectedIcon);
        filterMenu.addView(titleText);
        filterMenu.addView(imageView);
        filterMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // When the click closes the already open tab, switchMenu reaches closeMenu, which
                // calls close(), and open() is still called right after.
                switchMenu(filterMenu);
                if (mStatusListener != null) {
                    mStatusListener.open();
                }
            }
        });
        filterMenu.setTag(DEFAULT_VIEW_TAG);
        mTabMenuView.addView(filterMenu);
    }

    /**
     * Gives the same look as addTab, but the tab has no click listener, no tag and no paired
     * panel.
     */
    public void addFakeTab(List<String> tabTexts, final int i) {
        final LinearLayout filterMenu = new LinearLayout(getContext());
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        TextView titleText = new TextView(getContext());
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        titleText.setTextColor(mTextUnselectedColor);
        titleText.setText(tabTexts.get(i));
        titleText.setMaxEms(4);
        titleText.setPadding(0, mMenuTabPadding, 0, mMenuTabPadding);

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(menuParams);
        imageView.setPadding(UIUtils.dip2px(getContext(), 5), 0, 0, 0);
        imageView.setImageResource(mMenuUnselectedIcon);
        filterMenu.addView(titleText);
        filterMenu.addView(imageView);
        mTabMenuView.addView(filterMenu);

    }


    /**
     * Changes the open tab's title and records its selection; does nothing when no tab is open.
     * Child 0 is cast to TextView, so the open tab must be a text tab.
     */
    public void setTabText(String text, String selectedValue) {
        if (mCurrentTabPosition != -1) {
            LinearLayout filterMenu = (LinearLayout) mTabMenuView.getChildAt(mCurrentTabPosition);
            TextView titleText = (TextView) filterMenu.getChildAt(0);
            titleText.setText(text);

            updateTabState(mCurrentTabPosition, selectedValue);
        }
    }

    /**
     * Appended after the container, so it is laid out below the filter area in the vertical stack.
     */
    public void addBackView(View view) {
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Any position other than -1 must name an existing text tab, since getChildAt returns null
     * past the end and the cast call would then throw.
     */
    public void setTabText(int position, String text, String selectedValue) {
        if (position != -1) {
            LinearLayout filterMenu = (LinearLayout) mTabMenuView.getChildAt(position);
            TextView titleText = (TextView) filterMenu.getChildAt(0);
            titleText.setText(text);
            updateTabState(position, selectedValue);
        }
    }

    /**
     * Updates only the open icon tab's selected state; nothing happens when no tab is open.
     */
    public void setCustomTab(String text, String selectedValue) {
        if (mCurrentTabPosition != -1) {
            updateCustomTabState(mCurrentTabPosition, selectedValue);
        }
    }

    public void setCustomTab(int position, String text, String selectedValue) {
        if (position != -1) {
            updateCustomTabState(position, selectedValue);
        }
    }


    /**
     * A non-empty value adds the index to mSelectList and colours the title as selected; a null or
     * empty value removes it and restores the unselected colour. The arrow is reset to the
     * unselected icon in both cases.
     */
    private void updateTabState(int position, String selectedValue) {
        if (!TextUtils.isEmpty(selectedValue)) {
            mSelectList.add(position);
            ((TextView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(0)).setTextColor(mTextSelectedColor);
            ((ImageView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(1)).setImageResource(mMenuUnselectedIcon);
        } else {
            if (mSelectList.contains(position)) {
                // HashSet has only remove(Object), so the int is boxed and the element is removed
                // rather than treated as a list index.
                mSelectList.remove(position);
            }
            ((TextView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(0)).setTextColor(mTextUnselectedColor);
            ((ImageView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(1)).setImageResource(mMenuUnselectedIcon);
        }
    }

    /**
     * Same bookkeeping as updateTabState, but only the icon changes: the custom selected icon for
     * a non-empty value and the custom unselected one otherwise.
     */
    private void updateCustomTabState(int position, String selectedValue) {
        if (!TextUtils.isEmpty(selectedValue)) {
            mSelectList.add(position);
            ((ImageView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(0)).setImageResource(mMenuCustomSelectedIcon);
        } else {
            if (mSelectList.contains(position)) {
                mSelectList.remove(position);
            }
            ((ImageView) ((LinearLayout) mTabMenuView.getChildAt(position)).getChildAt(0)).setImageResource(mMenuCustomUnselectedIcon);
        }
    }


    /**
     * Tabs made unclickable do not react to taps until this is called again with true.
     */
    public void setTabClickable(boolean isClickable) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            mTabMenuView.getChildAt(i).setClickable(isClickable);
        }
    }

    /**
     * Restores the open tab's look from mSelectList, hides the panel frame and mask with their out
     * animations, and marks no tab open. The listener's close() is called even when nothing was
     * open.
     */
    public void closeMenu() {
        if (mCurrentTabPosition != -1) {

            closeUpdateTabState(mCurrentTabPosition);

            mPopupMenuViews.setVisibility(GONE);
            mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_out));
            mMaskView.setVisibility(GONE);
            mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            // Reset only after closeUpdateTabState has used the old index.
            mCurrentTabPosition = -1;
        }
        if (mStatusListener != null) {
            mStatusListener.close();
        }
    }

    /**
     * Chooses the icon-only or text-and-arrow restore by the tab's tag.
     */
    private void closeUpdateTabState(int position) {
        LinearLayout tabMenuView = (LinearLayout) mTabMenuView.getChildAt(position);
        if (CUSTOM_VIEW_TAG.equals(tabMenuView.getTag())) {
            closeCustomTabState(tabMenuView, position);
        } else {
            closeDefaultTabState(tabMenuView, position);
        }
    }

    /**
     * A selected tab keeps the selected text colour after closing. Both branches set the arrow
     * back to the unselected icon.
     */
    private void closeDefaultTabState(LinearLayout tabMenuView, int position) {
        if (mSelectList.contains(position)) {
            ((TextView) tabMenuView.getChildAt(0)).setTextColor(mTextSelectedColor);
            ((ImageView) tabMenuView.getChildAt(1)).setImageResource(mMenuUnselectedIcon);
        } else {
            ((TextView) tabMenuView.getChildAt(0)).setTextColor(mTextUnselectedColor);
            ((ImageView) tabMenuView.getChildAt(1)).setImageResource(mMenuUnselectedIcon);
        }
    }

    private void closeCustomTabState(LinearLayout tabMenuView, int position) {
        if (mSelectList.contains(position)) {
            ((ImageView) tabMenuView.getChildAt(0)).setImageResource(mMenuCustomSelectedIcon);
        } else {
            ((ImageView) tabMenuView.getChildAt(0)).setImageResource(mMenuCustomUnselectedIcon);
        }
    }

    public boolean isShowing() {
        return mCurrentTabPosition != -1;
    }

    /**
     * Visits every tab so the clicked one toggles while all others are restyled and their panels
     * hidden. Example: with tab 1 open and tab 3 clicked, i=1 hides panel 1 and i=3 shows panel 3
     * and sets the position to 3; the frame and mask stay visible with no new animation. A target
     * outside the row only resets every tab and hides every panel.
     */
    public void switchMenu(View target) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            LinearLayout tabMenuView = (LinearLayout) mTabMenuView.getChildAt(i);
            if (CUSTOM_VIEW_TAG.equals(tabMenuView.getTag())) {
                switchCustomTab(tabMenuView, target, i);
            } else {
                switchDefaultTab(tabMenuView, target, i);
            }
        }

    }

    private void switchCustomTab(LinearLayout tabMenuView, View target, int i) {
        ImageView iconImg = (ImageView) tabMenuView.getChildAt(0);
        if (target == tabMenuView) {

            // Clicking the open tab again restyles it and closes the whole menu.
            if (mCurrentTabPosition == i) {//关闭
                refreshCustomTab(iconImg, i);
                closeMenu();

            } else {
                // Only a first opening runs the slide-in and fade-in animations; moving from one
                // open tab to another just swaps the visible panel.
                if (mCurrentTabPosition == -1) {//打开
                    mPopupMenuViews.setVisibility(VISIBLE);
                    mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in));
                    mMaskView.setVisibility(VISIBLE);
                    mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                    // The null check lets icon tabs without a panel, such as those from
                    // addFakeCustomTab, still open the frame and mask.
                    if (mPopupMenuViews.getChildAt(i) != null) {
                        mPopupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                    }
                } else if (mPopupMenuViews.getChildAt(i) != null) {
                    mPopupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                }
                mCurrentTabPosition = i;
                iconImg.setImageResource(mMenuCustomSelectedIcon);
            }
        } else {
            refreshCustomTab(iconImg, i);
            if (mPopupMenuViews.getChildAt(i) != null) {
                mPopupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    private void switchDefaultTab(LinearLayout tabMenuView, View target, int i) {
        TextView titleText = (TextView) tabMenuView.getChildAt(0);
        ImageView iconImg = (ImageView) tabMenuView.getChildAt(1);
        if (target == tabMenuView) {

            if (mCurrentTabPosition == i) {//关闭
                refreshOtherTab(titleText, iconImg, i);
                closeMenu();

            } else {
                if (mCurrentTabPosition == -1) {//打开
                    mPopupMenuViews.setVisibility(VISIBLE);
                    mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in));
                    mMaskView.setVisibility(VISIBLE);
                    mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                    // Unlike the icon-only path, this does not check for null, so a text tab needs
                    // a panel at the same index before it can be opened.
                    mPopupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                } else {
                    mPopupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                }
                mCurrentTabPosition = i;
                // Opening changes only the arrow; the title colour is left as it was.
                iconImg.setImageResource(mMenuSelectedIcon);
            }
        } else {
            refreshOtherTab(titleText, iconImg, i);
            if (mPopupMenuViews.getChildAt(i) != null) {
                mPopupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Selected tabs keep their title colour and only the arrow is reset; unselected tabs also get
     * the unselected title colour.
     */
    private void refreshOtherTab(TextView titleText, ImageView iconImg, int i) {
        if (mSelectList.contains(i)) {
            iconImg.setImageResource(mMenuUnselectedIcon);
        } else {
            titleText.setTextColor(mTextUnselectedColor);
            iconImg.setImageResource(mMenuUnselectedIcon);
        }
    }

    private void refreshCustomTab(ImageView iconImg, int i) {
        if (mSelectList.contains(i)) {
            iconImg.setImageResource(mMenuCustomSelectedIcon);
        } else {
            iconImg.setImageResource(mMenuCustomUnselectedIcon);
        }
    }


    /**
     * Needs index to be below the panel count; it swaps the panel at that index and sets the
     * matching tab's title. The new panel does not get the tag or layout params that
     * setFilterMenuView assigns.
     */
    public void replaceTabView(View view, int index, String titleStr) {
        if (mPopupMenuViews != null && mPopupMenuViews.getChildCount() > index) {
            mPopupMenuViews.removeViewAt(index);
            mPopupMenuViews.addView(view, index);
            LinearLayout filterMenu = (LinearLayout) mTabMenuView.getChildAt(index);
            TextView titleText = (TextView) filterMenu.getChildAt(0);
            titleText.setText(titleStr);
        }
    }


    /**
     * Clears tabs and panels only; the mask, mSelectList and mCurrentTabPosition keep their
     * values.
     */
    public void removeFilterViews() {
        if (mTabMenuView != null) {
            mTabMenuView.removeAllViews();
        }
        if (mPopupMenuViews != null) {
            mPopupMenuViews.removeAllViews();
        }
    }

    /**
     * 添加占位筛选icon
     */
    public void addFakeCustomTab() {
        // Adds an icon tab with no paired panel. Clicking it toggles the icon and opens or closes
        // the frame and mask.
        View filterMenu = getCustomTabView();
        filterMenu.setTag(CUSTOM_VIEW_TAG);
        mTabMenuView.addView(filterMenu);
    }

    public int getmCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    /**
     * Writes the index directly without showing or hiding any panel or restyling any tab.
     */
    public void setmCurrentTabPosition(int mCurrentTabPosition) {
        this.mCurrentTabPosition = mCurrentTabPosition;
    }
}
