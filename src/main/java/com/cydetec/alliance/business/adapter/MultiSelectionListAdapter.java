/*
 * Multi-choice list adapter that fills each business_filter_second_item row from a string array
 * and shows its checked state from the base class's mStatus flags. The adapter itself is each
 * row's click listener. The constructor flags decide whether a selected row shows its indicator
 * and whether dividers appear; the three constructors chain so each only adds one flag.
 */
package com.cydetec.alliance.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.view.selection.ItemViewHolder;
import com.cydetec.alliance.common.view.selection.MultiChoiceItemListAdapter;

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Defaults to false, so the indicator stays hidden unless the four- or five-argument
     * constructor turns it on; dividers default to shown.
     */
    private boolean mIsShowIndictor;
    private boolean mIsShowDivider = true;

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        super(recyclerView, items, listener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, boolean isShowIndictor, OnItemSelectedListener listener) {
        this(recyclerView, items, listener);
        this.mIsShowIndictor = isShowIndictor;
    }

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, boolean isShowIndictor, boolean isShowDivider, OnItemSelectedListener listener) {
        this(recyclerView, items, isShowIndictor, listener);
        this.mIsShowDivider = isShowDivider;
    }

    @Override
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.business_filter_second_item, viewGroup, false);
        // The adapter itself receives every row click.
        view.setOnClickListener(this);
        return new MultiSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiSelectionViewHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mItems[i]);
        // The selected state is read from mStatus at the same index as the text, so both arrays
        // must cover position i.
        viewHolder.setSelected(mStatus[i]);
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {

        private TextView mTextView;
        private View mIndicator;
        private View mDivider;

        public MultiSelectionViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
            mIndicator = view.findViewById(R.id.indicator);
            mDivider = view.findViewById(R.id.divider);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // Without the indicator option, the indicator is set INVISIBLE rather than GONE, so it
            // still takes up its space in the row.
            if (mIsShowIndictor) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            } else {
                mIndicator.setVisibility(View.INVISIBLE);
            }
            mDivider.setVisibility(mIsShowDivider ? View.VISIBLE : View.GONE);
        }
    }
}
