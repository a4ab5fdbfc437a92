/*
 * Binds CalllCustomerSharedItem call records into the shared cu_calls_share_pool_list_item layout,
 * with rows grouped by enterTime through GroupListAdapter's getGroupTitle. bindView first fills
 * the row through initializeViews. It then chooses the bottom divider by comparing this row's
 * group title with the next row's. A row shows the customer name, a missed or picked-up label, the
 * last broker and organization, the duration, an exception message when one is present and an
 * optional house card.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.GroupListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

public class SharePoolCallsAdapter extends GroupListAdapter<CalllCustomerSharedItem> {


    public SharePoolCallsAdapter(Context context) {
        super(context, R.layout.cu_calls_share_pool_list_item);
    }

    @Override
    protected void bindView(View view, int position, CalllCustomerSharedItem item) {
        // The holder cached in the row's tag is reused for recycled views; a new row gets one
        // built and stored.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        initializeViews(item, holder);
        // The last row gets a full-width divider. Any other row shows the divider inset by
        // margin_20 when the next item shares its enterTime, and hides it at a group boundary. For
        // enterTimes A, A, B: row 0 is inset, row 1 is hidden and row 2 is full width. Margins are
        // written in every visible case because a recycled row keeps its earlier layout params.
        if (position == getCount() - 1) {
            holder.mBottomDivider.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) holder.mBottomDivider.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            // position + 1 is always in range because the last row was handled above;
            // TextUtils.equals counts two null enterTimes as the same group.
            if (TextUtils.equals(getGroupTitle(item), getGroupTitle(getItem(position + 1)))) {
                holder.mBottomDivider.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) holder.mBottomDivider.getLayoutParams()).setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.margin_20), 0, 0, 0);
            } else {
                holder.mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    private void initializeViews(CalllCustomerSharedItem item, ViewHolder holder) {
        holder.tvName.setText(item.name);
        if (item.connectStatus == CalllCustomerSharedItem.CONNECT_STATUS_FAILED) { // 未接通
            holder.tvConnectStatus.setText(UIUtils.getString(R.string.cu_tv_call_missed));
            holder.tvConnectStatus.setTextColor(UIUtils.getColor(R.color.color_ff614c));
        } else {//已接通
            holder.tvConnectStatus.setText(UIUtils.getString(R.string.cu_tv_call_picked_up));
            holder.tvConnectStatus.setTextColor(UIUtils.getColor(R.color.main_color));
        }

        holder.tvLastCallPerson.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_person
                , item.lastBrokerName + " · " + item.lastBrokerOrgName), UIUtils.getColor(R.color.main_text_sub), 0, 4));
        String connectionTime = UIUtils.getString(R.string.cu_nothing);
        // Only a status of exactly 1 shows callTime; every other status, including one labeled
        // picked up above, shows cu_nothing.
        if (item.connectStatus == 1) {//已接通
            connectionTime = item.callTime;
        }
        holder.tvLastCallTimeLength.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_time_length
                , connectionTime), UIUtils.getColor(R.color.main_text_sub), 0, 5));

        // The exception text is hidden when null or empty, and rewritten each time it is shown, so
        // a recycled row never keeps an old message.
        if (!TextUtils.isEmpty(item.exceptionMessage)) {
            holder.tvException.setVisibility(View.VISIBLE);
            holder.tvException.setText(item.exceptionMessage);
        } else {
            holder.tvException.setVisibility(View.GONE);
        }

        // The house card needs both a houseData and a non-empty houseID; the null test comes first
        // so houseID is never read from null.
        if(item.houseData == null || TextUtils.isEmpty(item.houseData.houseID)){
            holder.llHouseItem.setVisibility(View.GONE);
        }else {
            holder.llHouseItem.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndCanClick(holder.flHouseLayout, item.houseData);
        }
    }

    @Override
    protected String getGroupTitle(CalllCustomerSharedItem customerSharedItem) {
        // Tolerates a null item, so the divider check may pass any neighbor; a null item and a
        // null enterTime both yield null.
        return customerSharedItem != null ? customerSharedItem.enterTime : null;
    }

    /**
     * Unlike OpportunityCallsAdapter, this holder leaves tv_msg_source and detail_divider at their
     * layout visibility, and adds the exception text and the bottom divider.
     */
    protected class ViewHolder {
        private TextView tvName;
        private TextView tvConnectStatus;
        private TextView tvLastCallPerson;
        private TextView tvLastCallTimeLength;
        private TextView tvException;
        private LinearLayout llHouseItem;
        private FrameLayout flHouseLayout;
        View mBottomDivider;

        public ViewHolder(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvConnectStatus = (TextView) itemView.findViewById(R.id.tv_connect_status);
            tvLastCallPerson = (TextView) itemView.findViewById(R.id.tv_last_call_person);
            tvLastCallTimeLength = (TextView) itemView.findViewById(R.id.tv_last_call_time_length);
            tvException = (TextView) itemView.findViewById(R.id.tv_exception);
            llHouseItem = (LinearLayout) itemView.findViewById(R.id.ll_house_item);
            flHouseLayout = (FrameLayout) itemView.findViewById(R.id.fl_house_layout);
            mBottomDivider = itemView.findViewById(R.id.divider);
        }
    }
}
