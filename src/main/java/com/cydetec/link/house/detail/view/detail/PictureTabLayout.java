/*
 * Builds a row of fixed-size text tabs from a list of names and keeps one of them highlighted.
 * initViewWithData rebuilds the tabs and selects the first one. slid2CurrentTab moves the
 * white-text, coloured-background style from mLastTab to the given name. The selected background
 * comes from a per-tab map filled by addSelectedTabBgColor, or else from a default blue drawable.
 * A click reports the tab name to the listener and then moves the highlight.
 */
package com.cydetec.link.house.detail.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureTabLayout extends LinearLayout {

    public PictureTabLayout(Context context) {
        this(context, null);
    }

    public PictureTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Filled by addSelectedTabBgColor and read by tab name in slid2CurrentTab, so a key only has
     * an effect when it equals a tab name.
     */
    private Map<String, Drawable> mSelectedBgDrawables = new HashMap<>(4);

    public void addSelectedTabBgColor(String color, String tabType) {
        if (TextUtils.isEmpty(color) || TextUtils.isEmpty(tabType)) {
            return;
        }

        // The colour is hex without the leading '#'; an invalid value makes parseColor throw
        // IllegalArgumentException, which is not caught here.
        int colorCode = Color.parseColor("#" + color);
        GradientDrawable drawable = new GradientDrawable();
        //指定为矩形
        drawable.setShape(GradientDrawable.RECTANGLE);
        //指定填充颜色
        drawable.setColor(colorCode);
        // An 11dp radius on a 22dp-high tab rounds the ends fully.
        drawable.setCornerRadius(UIUtils.dip2px(getContext(), 11));
        mSelectedBgDrawables.put(tabType, drawable);
    }

    public Drawable getSelectedTabBgColorDrawable(String tab) {
        if (mSelectedBgDrawables.get(tab) == null) {
            return UIUtils.getDrawable(R.drawable.bg_corner_4_11dp_blue);
        } else {
            return mSelectedBgDrawables.get(tab);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(String tabType);
    }

    List<String> mTabNameList;
    List<TextView> mTabViews;
    String mLastTab = "";
    /**
     * Width in dp, converted for each tab when the tabs are built.
     */
    int tabWidth = 45;

    public void initViewWithData(List<String> mTabInfoList) {
        // A null or empty list leaves the current tabs and selection unchanged.
        if (CollectionUtil.isEmpty(mTabInfoList)) {
            return;
        }
        mTabNameList = mTabInfoList;
        mTabViews = new ArrayList<>();
        setBackground(UIUtils.getDrawable(R.drawable.bg_cornor_4_11dp_white));
        removeAllViews();
        for (String tabName : mTabNameList) {
            SelfDesignTextView tabView = new SelfDesignTextView(getContext());
            tabView.setRadius(UIUtils.dip2px(getContext(), 11));
            tabView.setHeight(UIUtils.dip2px(getContext(), 22));
            tabView.setWidth(UIUtils.dip2px(getContext(), tabWidth));
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextColor(UIUtils.getColor(R.color.main_text));
            tabView.setText(tabName);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }

                    // Without a listener a click neither reports nor moves the highlight.
                    if (mListener != null) {
                        mListener.onTabClick(tabName);
                        slid2CurrentTab(tabName);
                    }
                }
            });
            mTabViews.add(tabView);
            addView(tabView);
        }
        // Resetting mLastTab first matters because the previous selection may not be in the new
        // list, where indexOf would give -1; with it reset, slid2CurrentTab takes the same-tab
        // branch and only highlights tab 0.
        mLastTab = mTabNameList.get(0);
        slid2CurrentTab(mTabNameList.get(0));
    }

    /**
     * Must run after initViewWithData has set mTabNameList, and names not in the list are ignored;
     * with duplicate names indexOf always finds the first, so a later duplicate tab is never
     * highlighted.
     */
    public void slid2CurrentTab(String tabName) {
        if (!mTabNameList.contains(tabName)) {
            return;
        }
        // Restores the old tab to plain text with no background before styling the new one.
        if (!mLastTab.equals(tabName)) {
            int index = mTabNameList.indexOf(mLastTab);
            mTabViews.get(index).setTextColor(UIUtils.getColor(R.color.main_text));
            mTabViews.get(index).setBackground(null);

            int curIndex = mTabNameList.indexOf(tabName);
            mTabViews.get(curIndex).setTextColor(UIUtils.getColor(R.color.white));
            mTabViews.get(curIndex).setBackground(getSelectedTabBgColorDrawable(tabName));
            mLastTab = tabName;
        } else {
            // Re-selecting the current tab reapplies the selected style, which is how the first
            // tab gets highlighted after a rebuild.
            int curIndex = mTabNameList.indexOf(tabName);
            mTabViews.get(curIndex).setTextColor(UIUtils.getColor(R.color.white));
            mTabViews.get(curIndex).setBackground(getSelectedTabBgColorDrawable(tabName));
        }

    }

    private OnTabClickListener mListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }


}
