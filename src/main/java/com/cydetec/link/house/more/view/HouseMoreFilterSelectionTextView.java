/*
 * Holds one TextView row in a plain option list. setText fills and styles the row and wires its
 * click, setState colors it as checked or unchecked, and a click reports the row index to
 * OnSelectListener.
 */
package com.cydetec.link.house.more.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMoreFilterSelectionTextView extends RecyclerView.ViewHolder {
    private TextView mTv;

    private int mIndex;

    private OnSelectListener mOnSelectListener;

    /**
     * mTv stays null when the item view is not a TextView, so setText and setState need a TextView
     * item view.
     */
    public HouseMoreFilterSelectionTextView(View itemView) {
        super(itemView);
        if (itemView instanceof TextView) {
            mTv = (TextView) itemView;
        }
    }

    public HouseMoreFilterSelectionTextView setIndex(int index) {
        mIndex = index;
        return this;
    }

    public HouseMoreFilterSelectionTextView setText(String text) {
        mTv.setText(text);
        mTv.setGravity(Gravity.CENTER);
        mTv.setPadding(0, UIUtils.dip2px(mTv.getContext(), 15), 0, UIUtils.dip2px(mTv.getContext(), 15));
        // mIndex is read when the click happens, so setIndex may be called before or after
        // setText; isSelected is always reported as false.
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mOnSelectListener != null) {
                    mOnSelectListener.onItemClicked(mIndex, false);
                }
            }
        });
        return this;
    }

    public HouseMoreFilterSelectionTextView setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
        return this;
    }

    /**
     * A checked row gets a tinted background only in multi-select mode, and an unchecked row loses
     * its background.
     */
    public HouseMoreFilterSelectionTextView setState(boolean checked, boolean selectMore) {
        if (checked) {
            mTv.setTextColor(UIUtils.getColor(R.color.main_color));
            if (selectMore) {
                mTv.setBackgroundColor(UIUtils.getColor(R.color.color_fafafa));
            }
        } else {
            mTv.setTextColor(UIUtils.getColor(R.color.color_333333));
            mTv.setBackground(null);
        }
        return this;
    }

    public interface OnSelectListener {
        void onItemClicked(int index, boolean isSelected);
    }
}
