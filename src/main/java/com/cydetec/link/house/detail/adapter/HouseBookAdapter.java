/*
 * Binds booking records into list rows showing start time, booker name and organization name. Rows
 * are disabled as list items, but tapping the name opens that user's page by ucId. The ViewHolder
 * is cached in the row's tag so recycled rows skip the view lookups.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.HouseBookVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @描述 预定记录
 */
public class HouseBookAdapter extends ResourceListAdapter<HouseBookVo> {

    public HouseBookAdapter(Context context) {
        super(context, R.layout.house_source_book_item);
    }

    @Override
    public void bindView(View view, int position, final HouseBookVo item) {
        // A row without a tag is new; once a holder is stored, a recycled row reuses it.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.timeTv.setText(item.startTime);
        viewHolder.nameTv.setText(item.name);
        viewHolder.organizationTv.setText(item.orgName);
        // A new listener is set on every bind so it captures this row's current item and not the
        // one a recycled view showed before.
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge stops the navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseBusUtil.goToUserActivity(mContext, item.ucId);
            }
        });
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row selectable as a whole; only the name
        // view reacts to taps.
        return false;
    }

    public static class ViewHolder {
        private TextView timeTv; //预定时间
        private TextView nameTv; //预定人
        private TextView organizationTv; //经纪人门店

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_book_item_time_tv);
            nameTv = (TextView) view.findViewById(R.id.house_book_item_name_tv);
            organizationTv = (TextView) view.findViewById(R.id.house_book_item_organization_tv);
        }
    }
}
