/*
 * Feeds a BaseAdapter-driven list with at most two notice rows, each showing a label and a title.
 * The adapter holds its own list, filled in the constructor and replaced by setData, so later
 * changes to the caller's list do not show until setData is called again.
 */
package com.cydetec.link.platform.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.NoticeFeedCardTabBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    public static final int MAX_NOTICE_COUNT = 2;
    private List<NoticeFeedCardTabBean.NoticeDetailBean> mData = new ArrayList<>();

    public NoticeAdapter(List<NoticeFeedCardTabBean.NoticeDetailBean> data) {
        if (!CollectionUtil.isEmpty(data)) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // Caps the count: with 5 notices 2 rows show, and with 1 notice 1 row shows.
        return mData.size() < MAX_NOTICE_COUNT ? mData.size() : MAX_NOTICE_COUNT;
    }

    @Override
    public NoticeFeedCardTabBean.NoticeDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pl_feed_card_notice_item, parent, false);
        String title = getItem(position).title;
        String label = getItem(position).labelName;
        TextView tvFirstLabel = view.findViewById(R.id.tv_first_label);
        tvFirstLabel.setText(label);
        TextView tvFirstContent = view.findViewById(R.id.tv_first_content);
        tvFirstContent.setText(title);
        return view;
    }

    public void setData(List<NoticeFeedCardTabBean.NoticeDetailBean> data) {
        // Clearing comes first, so a null or empty list leaves no rows.
        mData.clear();
        if (!CollectionUtil.isEmpty(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
