/*
 * Base RecyclerView adapter that holds a data list, binds each row through the subclass's
 * bindData, and turns row clicks into item callbacks. onClick fires only for views a subclass
 * wires to this adapter. It finds the holder containing the clicked view in the RecyclerView given
 * at construction, then passes that holder's position and item to the OnItemClickListener.
 */
package com.cydetec.common.kepage.commonfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> implements View.OnClickListener {
    protected List<T> mData;
    protected final Context mContext;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * A null list becomes an empty ArrayList, so the adapter starts with zero rows. A non-null
     * list is kept as the same object.
     */
    public BaseRecyclerAdapter(Context context, List<T> data, RecyclerView view) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mRecyclerView = view;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Accepts null, which getItemCount reports as zero rows. The whole list is redrawn because
     * notifyDataSetChanged carries no finer change information.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public abstract void bindData(E holder, int position, T item);

    @Override
    public void onClick(View v) {
        // Returns null for a view that is not inside one of mRecyclerView's holders, and the click
        // is then dropped.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        if (viewHolder != null && mOnItemClickListener != null) {
            // getAdapterPosition can return NO_POSITION (-1) while a layout is pending; such a
            // click is ignored.
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mOnItemClickListener.onItemClick(viewHolder.itemView, position, mData.get(position));
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
