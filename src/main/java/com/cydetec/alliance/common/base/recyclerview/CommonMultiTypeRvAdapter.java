/*
 * Base RecyclerView adapter that hands layout choice and binding to the item bindings held in a
 * MultiItemManager. Subclasses register bindings in setMultiItem, which runs from the constructor
 * and from setData whenever the list is non-empty. getItemViewType, onCreateViewHolder and convert
 * then use the matching binding. Click and long-click listeners are attached once per created
 * holder and map the tapped position through RecyclerViewUtils before reading the item, and every
 * bind reports the row to the expose listener.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 支持多类型item的RecyclerView适配器基类
 */
public abstract class CommonMultiTypeRvAdapter<T> extends RecyclerView.Adapter<BaseRvViewHolder> {

    public Context mContext;
    protected RecyclerView mRecyclerView;

    protected LayoutInflater mInflater;

    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;
    private OnItemExposeListener<T> mOnItemExposeListener;

    /**
     * Filled through addItemViewDelegate; it has no bindings until setMultiItem has run.
     */
    protected MultiItemManager mMultiItemManager;

    public CommonMultiTypeRvAdapter(Context context, RecyclerView recyclerView) {
        this(context, null, recyclerView);
    }

    public CommonMultiTypeRvAdapter(Context context, List<T> datas, RecyclerView recyclerView) {
        // On a null context or RecyclerView an error is uploaded and construction stops, leaving
        // every field unset, mMultiItemManager included.
        if (context == null || recyclerView == null) {
            CustomerErrorUtil.simpleUpload(
                    "CommonMultiTypeRvAdapter",
                    "AlliancePlugin/m_common/CommonMultiTypeRvAdapter",
                    "params null",
                    GsonUtils.toJson("Empty param element in this layout"));
            return;
        }
        this.mContext = context;
        this.mDatas = datas;
        this.mRecyclerView = recyclerView;
        mMultiItemManager = new MultiItemManager<>();
        // setMultiItem runs only for a non-empty initial list; with null or empty data it waits
        // for a later setData.
        if (CollectionUtil.isNotEmpty(mDatas)) {
            setMultiItem();
        }
    }

    /**
     * Keeps the caller's list by reference and calls setMultiItem again for each non-empty list,
     * so implementations run once per such call, not once per adapter. Callers must refresh the
     * view themselves, as BaseRecyclerViewFragment does with notifyDataSetChanged.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas;
        if (CollectionUtil.isNotEmpty(mDatas)) {
            setMultiItem();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With no bindings registered, the type falls back to RecyclerView's default of 0.
        if (mMultiItemManager.getMultiItemTypeSupportCount() > 0) {
            return mMultiItemManager.getItemViewType(getItem(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id comes from the binding registered for this view type.
        int layoutId = mMultiItemManager.getItemViewBinding(viewType).getLayoutId();
        BaseRvViewHolder holder = BaseRvViewHolder.createViewHolder(mContext, parent, layoutId);
        // The hook and setListener run once per created holder rather than on every bind, so the
        // click handlers work out the position at tap time.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    public void onViewHolderCreated(BaseRvViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder holder, int position) {
        convert(holder, getItem(position));
        if (mOnItemExposeListener != null) {
            // Fires on every bind, including rebinds after notifyDataSetChanged and the rebinding
            // of recycled rows, so one item can be reported many times.
            mOnItemExposeListener.onItemExpose(position, getItem(position));
        }
    }

    abstract public void setMultiItem();

    public CommonMultiTypeRvAdapter<T> addItemViewDelegate(BaseRvItemBindingItf<T> data) {
        mMultiItemManager.addBinding(data);
        return this;
    }

    public void convert(BaseRvViewHolder holder, T t) {
        // The position passed on is read from holder.getAdapterPosition(), not taken from
        // onBindViewHolder's position argument.
        mMultiItemManager.convert(holder, t, holder.getAdapterPosition());
    }


    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDatas);
    }

    public T getItem(int position) {
        // Returns null only when no list is set; an out-of-range position still throws from
        // List.get.
        return mDatas != null ? mDatas.get(position) : null;
    }

    protected void setListener(final BaseRvViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    // The holder position is mapped by RecyclerViewUtils.getAdapterPosition and
                    // then checked against the data size, so results outside the data, such as
                    // negative ones, are ignored.
                    int position = RecyclerViewUtils.getAdapterPosition(mRecyclerView, viewHolder.getAdapterPosition());
                    if (position >= 0 && position < CollectionUtil.size(mDatas)) {
                        mOnItemClickListener.onItemClick(v, position, mDatas.get(position));
                    }
                }
            }
        });


        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = RecyclerViewUtils.getAdapterPosition(mRecyclerView, viewHolder.getAdapterPosition());
                    if (position >= 0 && position < CollectionUtil.size(mDatas)) {
                        // The listener's return value decides whether the long press is consumed;
                        // with no listener or an out-of-range position the method returns false.
                        return mOnItemClickListener.onItemLongClick(v, position, getItem(position));
                    }
                }
                return false;
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T t);

        /**
         * Returning true consumes the long press.
         */
        boolean onItemLongClick(View v, int position, T t);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemExposeListener(OnItemExposeListener<T> listener) {
        mOnItemExposeListener = listener;
    }

    public interface OnItemExposeListener<T> {
        void onItemExpose(int position, T t);
    }
}
