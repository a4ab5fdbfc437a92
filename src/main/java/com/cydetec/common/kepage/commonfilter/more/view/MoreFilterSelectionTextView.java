/*
 * A recycler row that shows one option name in a centered TextView and forwards taps to an
 * OnSelectListener along with the row index given by setIndex. The setters return this, so a bind
 * can chain setIndex, setText, setOnSelectListener and setState.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @description 筛选
 */
public class MoreFilterSelectionTextView extends RecyclerView.ViewHolder {
    private TextView mTv;
    private int mIndex;
    private OnSelectListener mOnSelectListener;

    /**
     * @param view 列表项或容器
     */
    public MoreFilterSelectionTextView(View view) {
        super(view);
        // mTv stays null for any other view type; setText and setState dereference it, so the
        // holder needs a TextView.
        if (view instanceof TextView) {
            mTv = (TextView) view;
        }
    }

    public MoreFilterSelectionTextView setIndex(int position) {
        this.mIndex = position;
        return this;
    }

    public MoreFilterSelectionTextView setText(String name) {
        mTv.setText(name);
        mTv.setGravity(Gravity.CENTER);
        mTv.setPadding(0, DensityUtil.dip2px(mTv.getContext(), 15), 0, DensityUtil.dip2px(mTv.getContext(), 15));
        // A new click listener is installed on each setText call. It reads mIndex and
        // mOnSelectListener at tap time, so values set later in the chain still apply.
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (mOnSelectListener != null) {
                    // The selection flag is always false here; the receiver works out the new
                    // state.
                    mOnSelectListener.onItemClicked(mIndex, false);
                }
            }
        });
        return this;
    }

    public MoreFilterSelectionTextView setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
        return this;
    }

    public MoreFilterSelectionTextView setState(boolean isSelected, boolean isSelectMore) {
        if (isSelected) {
            mTv.setTextColor(ContextCompat.getColor(mTv.getContext(), R.color.main_color));
            // A selected row gets the main text color; the light gray background is added only in
            // multi-select mode.
            if (isSelectMore) {
                mTv.setBackgroundColor(Color.parseColor("#fafafa"));
            }
        } else {
            mTv.setTextColor(Color.parseColor("#333333"));
            // The unselected branch resets both color and background, so a recycled row drops an
            // earlier highlight.
            mTv.setBackground(null);
        }
        return this;
    }

    public interface OnSelectListener {
        void onItemClicked(int index, boolean isSelected);
    }
}
