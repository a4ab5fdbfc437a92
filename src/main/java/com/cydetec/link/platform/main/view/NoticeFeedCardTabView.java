/*
 * Builds a row of text tabs, one per NoticeFeedCardTabBean, with single selection. initTabView
 * copies the data, adds a styled TextView for each entry and selects the first. A tap or a
 * setTabChecked call marks only the chosen child as selected, stores its index and notifies the
 * listener set through setOnTabChanged.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.NoticeFeedCardTabBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知卡片的自定义Tab栏
 */
public class NoticeFeedCardTabView extends LinearLayout {
    /**
     * A copy of the tab data; null or empty input leaves it empty, and then no tabs are added.
     */
    private List<NoticeFeedCardTabBean> mData = new ArrayList<>();
    private int mCurrentIndex;
    private OnNoticeTabChangeListener onTabChangedListener;

    public NoticeFeedCardTabView(Context context) {
        this(context, null);
    }

    public NoticeFeedCardTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFeedCardTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this for chaining. Set the listener before calling this, or it misses the initial
     * onTabChanged(0).
     */
    public NoticeFeedCardTabView initTabView(List<NoticeFeedCardTabBean> data) {
        mData.clear();
        if (!CollectionUtil.isEmpty(data)) {
            mData.addAll(data);
        }
        //初始化tabview
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        for (int i = 0; i < mData.size(); i++) {
            final int finalIndex = i;
            final TextView tv = new TextView(getContext());
            tv.setBackgroundResource(R.drawable.bg_notice_feedcard_tabview_item_selector);
            // The background and text color are state-list resources, so the setSelected calls in
            // setTabChecked switch each tab's look.
            tv.setTextColor(getResources().getColorStateList(R.color.tab_notice_feedcard_text_color_selector));
            tv.setGravity(Gravity.CENTER);
            tv.setText(mData.get(i).orderContentTypeName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    setTabChecked(finalIndex);
                }
            });
            addView(tv, params);
        }
        if (mData.size() > 0) {
            setTabChecked(0);
        }
        return this;
    }

    public int getmCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Returns without change when index is greater than the child count. Otherwise every child is
     * updated, so only the child at index is selected, and the listener is notified even when
     * index equals the current one.
     */
    public void setTabChecked(int index) {
        if (getChildCount() < index)
            return;
        this.mCurrentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setSelected(i == index);
        }
        if(onTabChangedListener != null){
            onTabChangedListener.onTabChanged(index);
        }
    }

    public void setOnTabChanged(OnNoticeTabChangeListener listener){
        this.onTabChangedListener = listener;
    }

    public interface OnNoticeTabChangeListener {
        void onTabChanged(int index);
    }
}
