/*
 * Holds a string array for a RecyclerView and keeps at most one row selected, tracked by
 * mSelectedIndex, where -1 means none. Subclasses create and bind the rows and send row clicks to
 * onClick. onClick finds the row's holder, moves the highlight between on-screen holders and
 * reports the index to ListClickListener. Rows bound later must take their state from
 * mSelectedIndex.
 */
package com.cydetec.alliance.common.view.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SingleChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T>
        implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ListClickListener mListClickListener;
    protected int mSelectedIndex = -1;
    protected String[] mItems;


    public SingleChoiceItemListAdapter(RecyclerView recyclerView, String[] items, ListClickListener clickListener) {
        super();
        mItems = items;
        this.mListClickListener = clickListener;
        this.mRecyclerView = recyclerView;
    }

    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps the whole array but redraws only position, so it only suits a change confined to that
     * row; the selection index is kept.
     */
    public void updateItem(int position, String[] items) {
        mItems = items;
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }


    @Override
    public void onClick(View view) {
        ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findContainingViewHolder(view);
        if (holder != null) {
            int position = holder.getAdapterPosition();
            // A holder whose row is being removed or not yet laid out reports a negative position,
            // and such clicks are ignored.
            if (position < 0) {
                return;
            }

            // Tapping the selected row again still notifies the listener but changes no highlight.
            if (position == mSelectedIndex) {
                mListClickListener.onItemClick(mSelectedIndex);
                return;
            }

            // Example: with row 2 selected, tapping row 5 unhighlights row 2 if its holder is on
            // screen, highlights row 5 and reports 5.
            performItemSelected(mSelectedIndex, false);

            mSelectedIndex = position;
            holder.setSelected(true);

            mListClickListener.onItemClick(mSelectedIndex);
        }
    }

    protected void performItemSelected(int position, boolean isSelected) {
        ItemViewHolder holder =
                (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.setSelected(isSelected);
        }
    }

    /**
     * Sets the index without redrawing, so it only shows on rows bound afterwards, such as when
     * the adapter is first attached.
     */
    public void setInitSelected(int index) {
        mSelectedIndex = index;
    }

    public void setCurSelected(int index) {
        performItemSelected(mSelectedIndex, false);
        performItemSelected(index, true);
        mSelectedIndex = index;
    }

    public interface ListClickListener {
        void onItemClick(int selectIndex);
    }

}
