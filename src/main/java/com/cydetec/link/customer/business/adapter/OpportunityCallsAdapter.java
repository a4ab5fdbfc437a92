/*
 * Binds each ShareCallVo row into the cu_calls_share_pool_list_item layout through
 * ResourceListAdapter's bindView hook. bindView creates or reuses a ViewHolder kept in the row
 * view's tag. initializeViews then writes the call start time, a missed or picked-up label, the
 * last broker line, the call duration and an optional house card. Because row views are recycled,
 * every view whose text, color or visibility depends on the item is set in both branches of its
 * check.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.ShareCallVo;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

public class OpportunityCallsAdapter extends ResourceListAdapter<ShareCallVo> {


    public OpportunityCallsAdapter(Context context) {
        super(context, R.layout.cu_calls_share_pool_list_item);
    }

    @Override
    public void bindView(View view, int position, ShareCallVo item) {
        // getTag is null on a freshly inflated row, while a recycled row already carries its
        // holder, so the findViewById lookups run once per row view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        initializeViews(item, holder);
    }

    private void initializeViews(ShareCallVo item, ViewHolder holder) {
        holder.tvName.setText(item.startTime);
        // Any connectStatus other than CONNECT_STATUS_FAILED is shown as picked up, so an
        // unexpected status still reads as connected.
        if (item.connectStatus == ShareCallVo.CONNECT_STATUS_FAILED) { // 未接通
            holder.tvConnectStatus.setText(UIUtils.getString(R.string.cu_tv_call_missed));
            holder.tvConnectStatus.setTextColor(UIUtils.getColor(R.color.color_ff614c));
        } else {//已接通
            holder.tvConnectStatus.setText(UIUtils.getString(R.string.cu_tv_call_picked_up));
            holder.tvConnectStatus.setTextColor(UIUtils.getColor(R.color.main_color));
        }

        // Broker name and organization are joined with " · " before formatting into
        // cu_last_call_person; a null field appears as the text "null" through string
        // concatenation.
        holder.tvLastCallPerson.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_person
                , item.lastBrokerName + " · " + item.lastBrokerOrgName), UIUtils.getColor(R.color.main_text_sub), 0, 4));
        // Duration falls back to cu_nothing and is replaced only when connectStatus is exactly 1.
        // This is a separate test from the failed check above, so a status that is neither shows
        // as picked up with no duration.
        String connectionTime = UIUtils.getString(R.string.cu_nothing);
        if (item.connectStatus == 1) {//已接通
            connectionTime = item.callTime;
        }
        holder.tvLastCallTimeLength.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_time_length
                , connectionTime), UIUtils.getColor(R.color.main_text_sub), 0, 5));

        holder.tvSource.setText(item.sourceMsg);
        // The null test runs first so houseID is never read from a null houseData; an item whose
        // houseID is empty hides the card as well.
        if(item.houseData == null || TextUtils.isEmpty(item.houseData.houseID)){
            holder.llHouseItem.setVisibility(View.GONE);
        }else {
            holder.llHouseItem.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndCanClick(holder.flHouseLayout, item.houseData);
        }
    }

    /**
     * Holds the row's child views, found once when the row is first bound and reused on every
     * later bind of that view.
     */
    protected class ViewHolder {
        private TextView tvName;
        private TextView tvConnectStatus;
        private TextView tvLastCallPerson;
        private TextView tvLastCallTimeLength;
        private LinearLayout llHouseItem;
        private TextView tvSource;
        private FrameLayout flHouseLayout;

        public ViewHolder(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvConnectStatus = (TextView) itemView.findViewById(R.id.tv_connect_status);
            tvLastCallPerson = (TextView) itemView.findViewById(R.id.tv_last_call_person);
            tvLastCallTimeLength = (TextView) itemView.findViewById(R.id.tv_last_call_time_length);
            tvSource = (TextView) itemView.findViewById(R.id.tv_msg_source);
            llHouseItem = (LinearLayout) itemView.findViewById(R.id.ll_house_item);
            flHouseLayout = (FrameLayout) itemView.findViewById(R.id.fl_house_layout);
            // This layout is shared with SharePoolCallsAdapter, so the source text and detail
            // divider are forced visible here for this list only.
            itemView.findViewById(R.id.tv_msg_source).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.detail_divider).setVisibility(View.VISIBLE);
        }
    }
}
