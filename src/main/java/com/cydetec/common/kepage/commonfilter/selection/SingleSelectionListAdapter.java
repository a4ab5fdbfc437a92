/*
 * Concrete single-choice adapter whose rows are inflated from a layout the caller supplies. Each
 * row view sends its clicks to the base class onClick, which moves the selection and notifies the
 * listener. Binding sets each row's text and its highlight from mSelectedIndex.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;

public class SingleSelectionListAdapter extends SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> {

    /**
     * The layout must contain a TextView with id text; a view with id indicator is optional.
     */
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;

    public SingleSelectionListAdapter(RecyclerView recyclerView, int layoutId, String[] items, ListClickListener listClickListener) {
        super(recyclerView, items, listClickListener);
        mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // Resetting the state on every bind stops a recycled holder from keeping a stale
        // highlight.
        holder.setSelected(mSelectedIndex == position);
    }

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
            mTextView.setSelected(selected);
            // Rows whose layout has no indicator show the selection only through the text's
            // selected state.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
