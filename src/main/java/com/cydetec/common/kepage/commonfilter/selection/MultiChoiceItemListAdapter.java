/*
 * Base RecyclerView adapter for multi-select lists. It keeps one boolean per item, toggles it when
 * a row using this adapter as click listener is tapped, updates that holder's look and reports the
 * new state to OnItemSelectedListener.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MultiChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private OnItemSelectedListener mListener;

    protected String[] mItems;
    protected boolean[] mStatus;

    public MultiChoiceItemListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        mRecyclerView = recyclerView;
        mItems = items;
        mListener = listener;
        mStatus = new boolean[mItems.length];
    }

    @Override
    public void onClick(View v) {
        // Finds the holder that contains the clicked view; a view with no holder or no adapter
        // position is ignored.
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
        if (holder == null || holder.getAdapterPosition() < 0) {
            return;
        }
        int position = holder.getAdapterPosition();
        mStatus[position] = !mStatus[position];
        ((ItemViewHolder) holder).setSelected(mStatus[position]);
        mListener.onItemSelected(position, mStatus[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    public void updateItems(String[] items) {
        mItems = items;
        // Replacing the items drops every selection.
        mStatus = new boolean[mItems.length];
        notifyDataSetChanged();
    }

    /**
     * 用于设置初始默认选中状态，不会触发回调
     *
     * @param index    默认选中index
     * @param selected true代表默认选中，false代表默认取消选中
     */
    public void setInitSelectedItem(int index, boolean selected) {
        // Only the array changes, with no redraw or callback, so this belongs before the rows are
        // bound.
        mStatus[index] = selected;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, boolean isSelected);
    }
}
