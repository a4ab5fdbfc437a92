/*
 * Single-layout adapter: setMultiItem registers either a caller-supplied binding or a default
 * binding that uses mLayoutId, matches every item and forwards binding to the abstract convert.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRvAdapter<T> extends CommonMultiTypeRvAdapter<T> {

    /**
     * The default binding reads this only when holders are created. The superclass constructor may
     * call setMultiItem before this field is assigned, and this still works because the value is
     * read later.
     */
    protected int mLayoutId;

    /**
     * These hide the superclass fields of the same names; the superclass constructor sets its own
     * mContext, and these are set right after it returns.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;

    public CommonRvAdapter(Context context, int layoutId, RecyclerView recyclerView) {
        super(context, recyclerView);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
    }

    public CommonRvAdapter(Context context, int layoutId, List<T> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public void setMultiItem() {
        // mItemBinding is still null while the superclass constructor runs, so a non-empty initial
        // list always registers the default binding; setItemBinding only applies from the next
        // setMultiItem call.
        if (mItemBinding != null) {
            addItemViewDelegate(mItemBinding);
        } else {
            addItemViewDelegate(new BaseRvItemBindingItf<T>() {

                @Override
                public int getLayoutId() {
                    return mLayoutId;
                }

                @Override
                public void convert(BaseRvViewHolder holder, T data, int itemPosition) {
                    CommonRvAdapter.this.convert(holder, data, itemPosition);
                }

                @Override
                public boolean isForViewType(T item, int position) {
                    return true;
                }
            });
        }
    }

    protected abstract void convert(BaseRvViewHolder holder, T data, int itemPosition);

    public void setItemBinding(BaseRvItemBindingItf<T> itemBinding) {
        mItemBinding = itemBinding;
    }

    protected BaseRvItemBindingItf<T> mItemBinding;

}
