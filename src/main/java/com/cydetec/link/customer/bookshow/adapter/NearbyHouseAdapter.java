/*
 * Binds nearby house items into rows built from one layout. A shared house card holder fills the
 * common house fields, and each row also shows distance and recent visit text. Each row's select
 * icon reflects the item's checked flag. Tapping the icon flips that flag on the item itself and
 * then calls the select listener with the position, the item and the whole row view.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NearbyHouseAdapter extends ResourceListAdapter<NearbyHouseVo> {
    private OnItemClickListener mSelectListener;

    public NearbyHouseAdapter(Context context, OnItemClickListener selectListener) {
        super(context, R.layout.cu_nearby_house_item);
        mSelectListener = selectListener;
    }

    @Override
    public void bindView(final View convertView, final int position, final NearbyHouseVo item) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        HouseCardHolder.bindValueToViewHolder(mContext, viewHolder.mHouseHolder, item.houseInfo);

        // The icon is made visible and its image is picked from isChecked on every bind, so a
        // recycled row always shows this item's state.
        viewHolder.mHouseHolder.mIvSelectStatus.setVisibility(View.VISIBLE);
        viewHolder.mHouseHolder.mIvSelectStatus.setImageResource(item.isChecked ? R.drawable.house_select_checked_status : R
                .drawable.ic_select_unchecked_status);

        viewHolder.mHouseHolder.mIvSelectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The flag changes before the listener is called, so the listener sees the new
                // value; the icon image itself changes only when the row is bound again.
                item.isChecked = !item.isChecked;
                mSelectListener.onItemClick(position, item, convertView);
            }
        });

        viewHolder.mTvDistance.setText(item.geoDistance);
        viewHolder.mTvRecentVisit.setText(item.pastTime);
    }

    public static class ViewHolder {

        private TextView mTvRecentVisit;
        private TextView mTvDistance;
        private HouseCardHolder mHouseHolder;

        public ViewHolder(View convertView) {
            mHouseHolder = new HouseCardHolder(convertView);
            mTvRecentVisit = (TextView) convertView.findViewById(R.id.tv_recent_visit_time);
            mTvDistance = (TextView) convertView.findViewById(R.id.tv_house_distance);
        }
    }
}
