/*
 * BaseAdapter that inflates one layout resource for each new row, reuses recycled row views, and
 * leaves filling each row to bindView. A null data list counts as zero rows. setDatas only swaps
 * the reference, so refreshing the list needs a separate notifyDataSetChanged call.
 */
package com.cydetec.common.kepage.commonfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public abstract class ResourceListAdapter<T> extends BaseDataAdapter<T> {
    protected List<T> mData;
    protected Context mContext;
    protected final LayoutInflater mInflater;

    private final int mResId;

    public ResourceListAdapter(Context context, int mResId) {
        this(context, mResId, null);
    }

    public ResourceListAdapter(Context context, int mResId, List<T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResId = mResId;
        this.mData = data;
    }

    @Override
    public void setDatas(List<T> datas) {
        this.mData = datas;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end yields null instead of throwing, so bindView can receive a
        // null item.
        return getCount() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // Inflated only when no recycled view is offered, with attachToRoot false because the
        // parent adds the returned row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(mResId, parent, false);
        }

        bindView(convertView, position, getItem(position));

        return convertView;
    }

    public abstract void bindView(View view, int position, T item);
}
