/*
 * Base RecyclerView adapter for a single-choice list of strings. It holds the titles and one
 * selected index, where -1 means none, and passes row clicks to a ListClickListener. Subclasses
 * create the holders and register this adapter as the click listener of each row view. Selection
 * changes update the holders on screen directly instead of rebinding, and rows scrolled off screen
 * pick up mSelectedIndex when they are bound.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SingleChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {

    protected String[] mItems;

    protected int mSelectedIndex = -1;
    private ListClickListener mListClickListener;
    private RecyclerView mRecyclerView;

    public SingleChoiceItemListAdapter(RecyclerView recyclerView, String[] items, ListClickListener listClickListener) {
        mItems = items;
        mListClickListener = listClickListener;
        mRecyclerView = recyclerView;
    }

    /**
     * Replaces all titles, clears the selection, and rebinds everything.
     */
    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole array but refreshes only the row at index.
     */
    public void updateItem(int index, String[] items) {
        mItems = items;
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }

    @Override
    public void onClick(View view) {
        // Finds the row from the clicked view. A missing holder, or a position of -1 while the
        // layout is changing, is ignored.
        ItemViewHolder holder = (ItemViewHolder)mRecyclerView.findContainingViewHolder(view);
        if (holder == null) {
            return;
        }

        final int index = holder.getAdapterPosition();
        if (index < 0) {
            return;
        }

        // 确认前后选中项是同一个
        if (index == mSelectedIndex) {
            // Clicking the current row again still notifies, so the caller can treat it as a
            // confirmation.
            mListClickListener.onItemClick(mSelectedIndex);
            return;
        }

        // Clears the old row's highlight, or does nothing if that row is off screen or the index
        // is -1.
        performItemSelected(mSelectedIndex, false);

        mSelectedIndex = index;

        holder.setSelected(true);

        mListClickListener.onItemClick(mSelectedIndex);

    }

    /**
     * Only changes a holder that is currently attached at that adapter position.
     */
    protected void performItemSelected(int index, boolean selected) {
        ItemViewHolder oldHolder = (ItemViewHolder)mRecyclerView.findViewHolderForAdapterPosition(index);
        if (oldHolder != null) {
            oldHolder.setSelected(selected);
        }
    }

    /**
     * Sets the index without touching any holder, so it applies only at the next bind; use it
     * before the adapter is attached or before a notify.
     */
    public void setInitSelected(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    /**
     * Moves the highlight on the holders currently shown as well as updating the index.
     */
    public void setCurSelected(int selectedIndex) {
        performItemSelected(mSelectedIndex, false);
        performItemSelected(selectedIndex, true);
        mSelectedIndex = selectedIndex;
    }

    public interface ListClickListener {
        void onItemClick(int index);
    }


}
