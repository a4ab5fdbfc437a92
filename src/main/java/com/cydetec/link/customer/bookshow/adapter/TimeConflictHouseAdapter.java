/*
 * Shows houses as list rows built from the cu_time_conflict_house_item layout, one HouseVisitCard
 * per row. bindView reuses or creates a ViewHolder kept in the row's tag and passes it to
 * bindValueToViewHolder, which fills the text views and makes the call icon dial the card's mobile
 * number.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseVisitCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TimeConflictHouseAdapter extends ResourceListAdapter<HouseVisitCard> {

    public TimeConflictHouseAdapter(Context context) {
        super(context, R.layout.cu_time_conflict_house_item);
    }

    @Override
    public void bindView(View view, int position, final HouseVisitCard item) {
        // A row view carries its ViewHolder in its tag, so findViewById runs only the first time
        // that view is bound, and a recycled view keeps its holder.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(holder, item);
    }

    /**
     * Price is totalPrice followed by the unit string, and because totalPrice is a float it prints
     * with a decimal, so 350 shows as "350.0" before the unit.
     */
    public void bindValueToViewHolder(ViewHolder holder, final HouseVisitCard item) {
        holder.mTvName.setText(item.name);
        //万
        holder.mTvPrice.setText(item.totalPrice + UIUtils.getString(R.string.unit_wan));
        StringBuilder baseString = new StringBuilder();
        // Example: counts 3, 2, 1, 2, area 89.7, floor 5 of 18 and face 南 give "3-2-1-2 · 89" +
        // unit_ping + " · 5/18" + cu_floor + " · 南", because the int cast drops the fraction of
        // the area.
        baseString.append(item.bedroomAmount).append('-').append(item.parlorAmount).append('-')
                .append(item.cookroomAmount).append('-').append(item.toiletAmount)
                .append(" · ").append((int) item.area).append(UIUtils.getString(R.string.unit_ping))
                .append(" · ").append(item.floor).append('/').append(item.totalFloor).append(UIUtils.getString(R.string.cu_floor))
                .append(" · ").append(item.face);
        holder.mTvInformation.setText(baseString);
        holder.mTvTime.setText(StringUtil.getFromHtmlString(
                UIUtils.getString(R.string.cu_recent_visit_time), item.recentVisitTime).toString());

        holder.mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and no call is made.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Dials the mobile number of the item captured for this row, using the adapter's
                // context.
                ContactUtil.goToCall(mContext, item.mobile);
            }
        });
    }

    public class ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvInformation;
        private TextView mTvTime;
        private ImageView mCallBtn;

        ViewHolder(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_house_name);
            mTvPrice = (TextView) view.findViewById(R.id.tv_house_price);
            mTvInformation = (TextView) view.findViewById(R.id.tv_house_information);
            mTvTime = (TextView) view.findViewById(R.id.tv_house_visit_time);
            mCallBtn = (ImageView) view.findViewById(R.id.btn_call);
        }
    }
}
