/*
 * Turns a flat list ordered by group into one with a title row before each group, with null
 * entries marking the title rows. getItemViewType uses that null to pick between the subclass's
 * row layout and a shared title layout. A title row takes its text from the group title of the
 * element right after it. Subclasses supply only bindView and getGroupTitle.
 */
package com.cydetec.alliance.common.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 支持分组的ListAdapter
 */
public abstract class GroupListAdapter<T> extends BaseDataAdapter<T> {
    /**
     * Two view types, matching the count of 2 from getViewTypeCount.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_TITLE = 1;
    protected final LayoutInflater mInflater;
    private final int mResId;
    protected Context mContext;
    private List<T> mData;

    public GroupListAdapter(Context context, int resId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mResId = resId;
    }

    @Override
    public void setDatas(List<T> datas) {
        // Builds a fresh list on each call; with empty or null input the adapter ends up with zero
        // rows.
        mData = new ArrayList<T>();

        if (CollectionUtil.isEmpty(datas)) {
            return;
        }

        // Example: titles A, A, B give [null, a1, a2, null, b1]. A title is inserted wherever two
        // consecutive titles differ, so a group split across the input gets two titles.
        mData.add(null);
        mData.add(datas.get(0));
        for (int index = 1; index < datas.size(); index++) {
            // 分组标题不同时插入标题占位
            if (!TextUtils.equals(getGroupTitle(datas.get(index)), getGroupTitle(datas.get(index - 1)))) {
                mData.add(null);
            }
            mData.add(datas.get(index));
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? TYPE_TITLE : TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_NORMAL:
                if (convertView == null) {
                    convertView = mInflater.inflate(mResId, parent, false);
                }
                bindView(convertView, position, getItem(position));
                break;

            case TYPE_TITLE:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_group_title_item, parent, false);
                }
                // Every null entry is followed by the first element of its group, so position + 1
                // exists here. In the example above, the title at 3 reads b1's title.
                bindTitleView(convertView, getItem(position + 1));
                break;
        }
        return convertView;
    }

    private void bindTitleView(View titleView, T data) {
        TextView title = (TextView) titleView.findViewById(R.id.tv_title);
        title.setText(getGroupTitle(data));
    }

    /**
     * 子类相关文件只需要实现该方法即可
     *
     * @param view
     * @param position
     * @param data
     */
    protected abstract void bindView(View view, int position, T data);

    /**
     * 子类需要实现该方法获取分组标题
     *
     * @param data
     * @return
     */
    protected abstract String getGroupTitle(T data);

}
