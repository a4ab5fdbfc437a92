/*
 * Provides a RecyclerView adapter base that holds a data list and passes each position and its
 * element to the subclass's bindData. When the adapter is set as a view's click listener, onClick
 * finds that view's holder through the RecyclerView given at construction. It then reports the
 * holder's position and element to the item listener.
 */
package com.cydetec.alliance.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> implements View.OnClickListener {

    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected final Context mContext;
    private OnItemClickListener<T> mOnItemClickListener;
    protected RecyclerView mRecyclerView;

    public BaseRecyclerAdapter(Context context, List<T> data, RecyclerView recyclerView) {
        // A null list becomes an empty one, so counting and binding start from a valid list.
        mData = data == null ? new ArrayList<>() : data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = recyclerView;
    }

    public interface OnItemClickListener<T>{
        void onItemClick(View view, int position, T data);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    public abstract void bindData(E holder, int position, T data);

    @Override
    public int getItemCount() {
        return null != mData ? mData.size() : 0;
    }

    public void setData(List<T> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
        if (null != holder) {
            // The position is read at click time, so it reflects inserts and removals. NO_POSITION
            // means the item is being removed or layout is pending, and the click is dropped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mOnItemClickListener.onItemClick(holder.itemView, position, mData.get(position));
        }
    }
}
