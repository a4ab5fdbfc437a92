/*
 * Base adapter for a list whose rows toggle independently: it keeps one flag per item, flips the
 * flag when a row is clicked, passes the new state to the holder and reports it to the listener.
 */
package com.cydetec.alliance.common.view.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MultiChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    public interface OnItemSelectedListener{
        void onItemSelected(int index,boolean selected);
    }
    private OnItemSelectedListener mListener;

    protected String[] mItems;
    protected boolean[] mStatus;
    public MultiChoiceItemListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener){
        mRecyclerView = recyclerView;
        mItems = items;
        mListener = listener;
        mStatus = new boolean[mItems.length];
    }
    @Override
    public void onClick(View view) {
        // Works only for views inside mRecyclerView that use this adapter as click listener; a row
        // with no adapter position yet is ignored, and the listener must not be null.
        T holder = (T) mRecyclerView.findContainingViewHolder(view);
        if (holder != null && holder.getAdapterPosition() >= 0) {
            int index = holder.getAdapterPosition();
            mStatus[index]=!mStatus[index];
            holder.setSelected(mStatus[index]);
            mListener.onItemSelected(index,mStatus[index]);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    public void updateItems(String[] items) {
        mItems = items;
        mStatus = new boolean[mItems.length];
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag and does not notify the adapter.
     */
    public void setInitSelectedItem(int index,boolean selected){
        mStatus[index]=selected;
    }
}
