/*
 * Generic RecyclerView adapter that keeps its items in a list and leaves holder creation to
 * onCreateHolder and binding to convert. onCreateViewHolder first captures the parent's Context
 * and LayoutInflater, so getItemView only works once a holder has been created. Each bind reports
 * to AnalyticsEventsBridge before convert receives the item, which is null past the end of the
 * list. Binding a RecyclerView is optional and only needed for the position-to-view lookups.
 */
package com.cydetec.tools.digvisualwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();
    /**
     * This field and the inflater below are set from the parent on every onCreateViewHolder and
     * stay null until the first holder is created.
     */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected RecyclerView mRecyclerView; // 这个不一定有值


    public List<T> getData() {
        return mData;
    }

    /**
     * Returns null instead of throwing for positions at or past the size, e.g. position 5 in a
     * 3-item list.
     */
    public T getItem(int position) {
        if (position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Only stores the reference; unlike bindToRecyclerView it neither sets the adapter nor refuses
     * a rebind.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Fails if any RecyclerView is already held, including one stored through bindRecyclerView,
     * then attaches this adapter to the new view.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() != null) {
            throw new RuntimeException("Don't bind twice");
        }
        bindRecyclerView(recyclerView);
        getRecyclerView().setAdapter(this);
    }

    public void setData(List<T> data) {
        // Keeps the caller's list object itself rather than a copy, so later outside edits reach
        // the adapter with no notify; null becomes an empty list.
        mData = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    protected VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        return createViewHolderByViewType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The analytics bridge gets the holder and position before convert fills the holder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        convert(holder, position, getItem(position));
    }

    // 供子类重写的位置换算
    protected int getRealPosition(int position) {
        return position;
    }

    protected abstract void convert(VH holder, int position, T item);

    protected final void checkNotNull() {
        if (getRecyclerView() == null) {
            throw new RuntimeException("please bind recyclerView first!");
        }
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * 根据 viewId 获取对应的某个 Item 中的对应的 View
     */
    public View getViewByPosition(int position, int viewId) {
        // Throws if no RecyclerView has been bound, whereas the overload below returns null for a
        // missing view.
        checkNotNull();
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    /**
     * 获取对应位置 item 中的 view
     *
     * @param recyclerView parent
     * @param position     item position
     * @param viewId       viewId
     * @return 可能没查到，比如说这个位置对应的 view 已经滑动出了屏幕
     */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // Looks up by layout position, so it only finds holders currently laid out.
        VH vh = (VH) recyclerView.findViewHolderForLayoutPosition(position);
        if (vh == null) {
            return null;
        }
        return vh.itemView.findViewById(viewId);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 如果 adaper 的 itemCount 在数据刷新之后没有改变，比如从 10 条到 9 条到 10 条，
     * 那么这个时候需要通过这个方法主动触发 recyclerView 的刷新，不然 recyclerView 是没感应
     */
    protected void compatibilityDataSizeChanged(int itemCount) {
        int count = mData == null ? 0 : mData.size();
        // Example: called with 10 while the data again holds 10, it forces a full refresh; called
        // with 9, it does nothing.
        if (count == itemCount) {
            notifyDataSetChanged();
        }
    }

    /**
     * 获取 int[] 的最大值
     */
    protected final int getTheBiggestNumber(int[] numbers) {
        // Starting at -1 means null or empty input, or an array whose values are all -1 or lower,
        // returns -1; {3, 7, 2} gives 7.
        int result = -1;
        if (numbers == null || numbers.length == 0) {
            return result;
        }
        for (int value : numbers) {
            if (value > result) {
                result = value;
            }
        }
        return result;
    }
}
