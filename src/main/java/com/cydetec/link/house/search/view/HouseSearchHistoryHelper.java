/*
 * Fills a history panel, found by id in a root view, with one inflated text chip per suggestion
 * item inside a FlowLayout, and maps chip taps back to list indices. Each update rebuilds the
 * chips and records every chip's hash code in display order. A shared click listener finds the
 * tapped chip's hash in that list and reports its index. A null root view leaves all views null,
 * and the view methods then return early.
 */
package com.cydetec.link.house.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.search.bean.BaseSugItem;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseSearchHistoryHelper {
    private RelativeLayout mRlHistoryLayout;
    private FlowLayout mFlSearchHistory;
    private ImageView mIvDelete;
    /**
     * Hash codes of the chips in the order of the last item list; a chip's index here is the
     * position passed to onItemClick.
     */
    private List<Integer> mChildHashCodeList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The view with resId must contain views with ids ic_delete and fl_history.
     */
    public HouseSearchHistoryHelper(View rootView, int resId) {
        if (rootView == null) {
            return;
        }
        mRlHistoryLayout = rootView.findViewById(resId);
        mIvDelete = mRlHistoryLayout.findViewById(R.id.ic_delete);
        mFlSearchHistory = mRlHistoryLayout.findViewById(R.id.fl_history);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void updateHistoryItemWithBaseSugItem(List<? extends BaseSugItem> itemList) {
        if (mFlSearchHistory == null) {
            return;
        }
        // A null or empty list clears the chips but leaves the old hash list, which does no harm
        // because no chip remains to tap.
        if (mFlSearchHistory != null && CollectionUtil.isEmpty(itemList)) {
            mFlSearchHistory.removeAllViews();
            mFlSearchHistory.requestLayout();
            mRlHistoryLayout.requestLayout();
            return;
        }
        mChildHashCodeList = new ArrayList<>();
        mFlSearchHistory.removeAllViews();
        for (BaseSugItem item : itemList) {
            TextView textView = generateHistoryItem(item);
            mChildHashCodeList.add(textView.hashCode());
            mFlSearchHistory.addView(textView);
        }
        mFlSearchHistory.requestLayout();
        mRlHistoryLayout.requestLayout();
    }
    
    public void updateHistoryItemWithSugItem(List<SugItem> itemList) {
        // Unlike the BaseSugItem variant, an empty list returns here and leaves the old chips on
        // screen.
        if (mFlSearchHistory == null || CollectionUtil.isEmpty(itemList)) {
            return;
        }
        mChildHashCodeList = new ArrayList<>();
        mFlSearchHistory.removeAllViews();
        for (SugItem item : itemList) {
            TextView textView = generateHistoryItem(item);
            mChildHashCodeList.add(textView.hashCode());
            mFlSearchHistory.addView(textView);
        }
        mFlSearchHistory.requestLayout();
        mRlHistoryLayout.requestLayout();
    }

    public void setOnDeleteIconClickListener(View.OnClickListener listener) {
        if (mIvDelete == null) {
            return;
        }
        mIvDelete.setOnClickListener(listener);
    }

    public void setVisible(boolean show) {
        if (mRlHistoryLayout == null) {
            return;
        }
        mRlHistoryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        if (mRlHistoryLayout == null) {
            return false;
        }
        return mRlHistoryLayout.getVisibility() == View.VISIBLE;
    }

    private final View.OnClickListener mInnerItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is treated as handled and is not
            // passed on.
            if(1 == AnalyticsEventsBridge.onViewClick(v,this)){return;}
            if (mOnItemClickListener != null) {
                // Linear search by hash code: a tap on the third chip matches index 2 and calls
                // onItemClick(2).
                for (int i=0;i<mChildHashCodeList.size();i++){
                    if (mChildHashCodeList.get(i) == v.hashCode()) {
                        mOnItemClickListener.onItemClick(i);
                        return;
                    }
                }
            }
        }
    };

    private TextView generateHistoryItem(BaseSugItem item) {
        LayoutInflater layoutInflater = LayoutInflater.from(mRlHistoryLayout.getContext());
        View view = layoutInflater.inflate(R.layout.house_search_sug_history_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        String name = item.getNoHtmlName();
        // The display name goes through SensitiveDataMonitor before it is set on the chip.
        SensitiveDataMonitor.monitor(name);
        textView.setText(name);
        textView.setOnClickListener(mInnerItemClickListener);
        return textView;
    }

    private TextView generateHistoryItem(SugItem item) {
        LayoutInflater layoutInflater = LayoutInflater.from(mRlHistoryLayout.getContext());
        View view = layoutInflater.inflate(R.layout.house_search_sug_history_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        // This overload shows the raw name field instead of getNoHtmlName.
        String name = item.name;
        SensitiveDataMonitor.monitor(name);
        textView.setText(name);
        textView.setOnClickListener(mInnerItemClickListener);
        return textView;
    }
}
