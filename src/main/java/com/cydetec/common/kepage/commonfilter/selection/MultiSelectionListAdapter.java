/*
 * RecyclerView adapter that renders each item as a fixed-height row with a text label and an
 * indicator dot, both driven by the item's flag in mStatus. Two switches, applied after that flag
 * in each bind, can hide the dot: one for a single chosen position and one for every row.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.DensityUtil;

/**
 * 多选选项列表的适配器
 */

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {

    private LayoutInflater mLayoutInflater;
    private int mPosition;
    private boolean mIsSet;
    private boolean isHideIndicator;

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items,
                                     OnItemSelectedListener listener) {
        super(recyclerView, items, listener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        mIsSet = false;
        isHideIndicator = false;
    }

    @Override
    public MultiSelectionListAdapter.MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.kepage_ui_filter_second_item, parent, false);
        // Row clicks go to this adapter, which therefore serves as the View.OnClickListener for
        // every row.
        itemView.setOnClickListener(this);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The row height is forced to DensityUtil.dip2px(context, 50), replacing whatever height
        // the layout declared.
        layoutParams.height = DensityUtil.dip2px(mLayoutInflater.getContext(), 50);
        itemView.setLayoutParams(layoutParams);
        return new MultiSelectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MultiSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // setSelected sets the dot visibility on every bind, so a recycled row never keeps a dot
        // hidden for an earlier position; the checks below run after it and override it.
        holder.setSelected(mStatus[position]);
        // 指定位置不展示小圆点
        if (mIsSet) {
            if (position == mPosition) {
                holder.mIndicator.setVisibility(View.INVISIBLE);
            }
        }
        if (isHideIndicator) {
            holder.mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {

        private TextView mTextView;
        private View mIndicator;

        public MultiSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 指定位置不展示小圆点
     */
    public void setItemNotSelected(int position, boolean isSet) {
        // Only stores the values; rows already on screen change on their next bind.
        mPosition = position;
        mIsSet = isSet;
    }

    /**
     * 不展示小圆点标记
     */
    public void setIndicatorHide(boolean isHideIndicator) {
        this.isHideIndicator = isHideIndicator;
    }
}
