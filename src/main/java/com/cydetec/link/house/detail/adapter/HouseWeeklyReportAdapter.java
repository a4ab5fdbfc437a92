/*
 * Lists weekly report entries, each row showing the title with a marker dot when it is unread.
 * Tapping a row opens the entry's url in the common web view, titled with the entry's title.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Description:周报Adapter
 */
public class HouseWeeklyReportAdapter extends ResourceListAdapter<WeeklyReportVo.WeeklyReportItem> {

    public HouseWeeklyReportAdapter(Context context) {
        super(context, R.layout.house_source_sale_weekly_item);
    }

	@Override
    public void bindView(View convertView, int pos, final WeeklyReportVo.WeeklyReportItem item) {
        // The holder is cached in the view's tag and created only the first time the view is
        // bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if ((convertView.getTag() == null)) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The listener is replaced on every bind, so a reused row opens the url of the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				HouseBusUtil.startCommonWebView(mContext, item.url, item.title);
            }
        });

        holder.textView.setText(item.title);
        // Unread items get icon_mark_point on the right. setCompoundDrawables draws the drawable
        // with its current bounds, so the bounds are first set to its intrinsic size.
        if (!item.isRead) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_mark_point);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Read items clear the drawable so a reused row does not keep the previous item's dot.
            holder.textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static class ViewHolder {
        public TextView textView;

        ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.house_sale_weekly_item_time_tv);
        }
    }
}
