/*
 * Binds each string to a row inflated from the given layout, which must contain a view with id
 * text and may contain one with id indicator. Every row's click goes to the base adapter's
 * onClick. Binding reapplies the highlight from mSelectedIndex, so recycled rows show the right
 * state.
 */
package com.cydetec.alliance.common.view.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;

public class SingleSelectionListAdapter
        extends SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> {
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;

    public SingleSelectionListAdapter(RecyclerView recyclerView, int itemId, String[] items, ListClickListener clickListener) {
        super(recyclerView, items, clickListener);
        mLayoutId = itemId;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @NonNull
    @Override
    public SingleSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        holder.setSelected(mSelectedIndex == position);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            // The text view's selected state drives its look. The indicator is made INVISIBLE
            // rather than GONE, so the row keeps its layout either way.
            mTextView.setSelected(selected);
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

}
