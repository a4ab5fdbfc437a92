/*
 * Provides a list adapter base that inflates one layout resource per row, reusing the recycled
 * view when one is offered. It hands the view, position and element to the subclass's bindView.
 * The data list is held by reference and may be null, which reads as zero rows.
 */
package com.cydetec.alliance.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public abstract class ResourceListAdapter<T> extends BaseDataAdapter<T> {
    protected final LayoutInflater mInflater;
    public Context mContext;
    private final int mResId;
    protected List<T> mData;

    public ResourceListAdapter(Context context, int resId) {
        this(context, resId, null);
    }

    public ResourceListAdapter(Context context, int resId, List<T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mResId = resId;
        this.mData = data;
    }

    @Override
    public void setDatas(List<T> data) {
        // Only stores the list; this method sends no data-changed notification.
        this.mData = data;
    }

    public List<T> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the count return null, so bindView can receive a null element.
        return getCount() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports each row request to the analytics bridge before the row is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        View view;
        if (convertView == null) {
            view = mInflater.inflate(mResId, parent, false);
        } else {
            view = convertView;
        }
        T data = getItem(position);
        bindView(view, position, data);
        return view;
    }

    /**
     * 子类相关文件只需要实现该方法即可
     */
    public abstract void bindView(View view, int position, T data);

}
