/*
 * Binds filter option strings into fixed-height rows. Each row's text selection and indicator
 * visibility follow the per-item flags in mStatus. Two overrides can hide the indicator, either
 * for one chosen position or for every row. The adapter itself is registered as each row's click
 * listener.
 */
package com.cydetec.alliance.common.view.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {
    private LayoutInflater mLayoutInflater;
    private boolean isHideIndicator;
    private boolean mIsSet;
    private int mPosition;
    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] data, OnItemSelectedListener listener) {
        super(recyclerView, data, listener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        mIsSet = false;
        isHideIndicator = false;
    }

    @Override
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.filter_second_item, parent, false);
        view.setOnClickListener(this);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Forces every row to 50dp, converted to pixels for the current display.
        lp.height = DensityUtil.dip2px(mLayoutInflater.getContext(), 50);
        view.setLayoutParams(lp);
        return new MultiSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // setSelected always sets the indicator's visibility, so a reused row never keeps an
        // INVISIBLE state from another position. The two checks below then override it.
        holder.setSelected(mStatus[position]);
        if (mIsSet && position == mPosition) {
            holder.mIndicator.setVisibility(View.INVISIBLE);
        }
        if (isHideIndicator){
            holder.mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The value is only stored; it takes effect the next time rows are bound.
     */
    public void setItemNotSelected(int position, boolean isSet) {
        this.mPosition = position;
        this.mIsSet = isSet;
    }

    /**
     * Like setItemNotSelected, this only takes effect on the next bind, and it hides the indicator
     * on every row regardless of selection.
     */
    public void setIndicatorHide(boolean isHide) {
        this.isHideIndicator = isHide;
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private View mIndicator;

        public MultiSelectionViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.text);
            mIndicator = view.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean isSelected) {
            mTextView.setSelected(isSelected);
            mIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
