/*
 * Single-choice list adapter whose row layout is supplied by the caller. Each row shows one string
 * item and is marked selected when its position equals the base class's mSelectedIndex. The
 * adapter is each row's click listener, and dividers are shown unless the five-argument
 * constructor turns them off.
 */
package com.cydetec.alliance.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.view.selection.ItemViewHolder;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;

public class SingleSelectionListAdapter extends SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> {
    private boolean mIsShowDivider = true;
    private LayoutInflater mLayoutInflater;
    /**
     * Any layout passed here needs a TextView with id text; the indicator and divider views are
     * optional.
     */
    private int mLayoutId;

    public SingleSelectionListAdapter(RecyclerView recyclerView, @LayoutRes int layoutId, String[] items, ListClickListener listener) {
        super(recyclerView, items, listener);
        this.mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    public SingleSelectionListAdapter(RecyclerView recyclerView, @LayoutRes int layoutId, String[] items, boolean isShowDivider, ListClickListener listener) {
        this(recyclerView, layoutId, items, listener);
        this.mIsShowDivider = isShowDivider;
    }

    @Override
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(mLayoutId, viewGroup, false);
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectionViewHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mItems[i]);
        // Every bind rewrites the selected state, so a reused holder never keeps the highlight of
        // its previous position.
        viewHolder.setSelected(mSelectedIndex == i);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mDivider;
        private View mIndicator;

        public SingleSelectionViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
            mIndicator = view.findViewById(R.id.indicator);
            mDivider = view.findViewById(R.id.divider);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // Both child views are null-checked because the caller's layout may omit them.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
            if (mDivider != null) {
                mDivider.setVisibility(mIsShowDivider ? View.VISIBLE : View.GONE);
            }
        }
    }
}
