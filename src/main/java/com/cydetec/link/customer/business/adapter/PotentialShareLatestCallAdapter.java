/*
 * Fills each PotentialShareCallVo row of the latest-calls list in the cu_potential_share_list_item
 * layout through ResourceListAdapter's bindView hook. bindView reuses a ViewHolder stored in the
 * row's tag, or builds and stores one on first use. initializeViews then writes the start time,
 * the source label, the missed-call badge, the last broker, the duration and an optional house
 * card. The broker line carries only the broker name. Connect status is shown as a badge toggled
 * visible or gone, not as changing text.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

/**
 * 潜客分享池里最新的电话列表adapter
 */
public class PotentialShareLatestCallAdapter extends ResourceListAdapter<PotentialShareCallVo> {

    public PotentialShareLatestCallAdapter(Context context) {
        super(context, R.layout.cu_potential_share_list_item);
    }

    @Override
    public void bindView(View view, int position, PotentialShareCallVo item) {
        // A null tag means the row view is new; reusing the stored holder keeps findViewById off
        // every later bind of a recycled row.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        initializeViews(item, holder);
    }

    private void initializeViews(PotentialShareCallVo item, ViewHolder holder) {
        holder.tvLastCallTime.setText(item.startTime);
        // The source message is formatted into the cu_source_from2 label before it is passed to
        // StringUtil.getColorString with main_text_sub and the bounds 0 and 3.
        holder.tvCallSource.setText(StringUtil.getColorString(mContext.getString(R.string.cu_source_from2
                , item.sourceMsg), UIUtils.getColor(R.color.main_text_sub), 0, 3));

        // The missed-call badge shows only for CONNECT_STATUS_FAILED; the same check runs again
        // further down with the same result.
        if (item.connectStatus == PotentialShareCallVo.CONNECT_STATUS_FAILED){
            holder.tvConnectStatus.setVisibility(View.VISIBLE);
        }else {
            holder.tvConnectStatus.setVisibility(View.GONE);
        }

        // Unlike the other call adapters, no organization is appended here, so only lastBrokerName
        // fills the cu_last_call_person label.
        holder.tvLastCallPerson.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_person
                , item.lastBrokerName), UIUtils.getColor(R.color.main_text_sub), 0, 4));
        // Duration stays cu_nothing unless connectStatus is exactly 1, so a failed call, or any
        // other status, shows no duration.
        String connectionTime = UIUtils.getString(R.string.cu_nothing);
        if (item.connectStatus == 1) {//已接通
            connectionTime = item.callTime;
        }
        holder.tvLastCallTimeLength.setText(StringUtil.getColorString(mContext.getString(R.string.cu_last_call_time_length
                , connectionTime), UIUtils.getColor(R.color.main_text_sub), 0, 5));

        if (item.connectStatus == PotentialShareCallVo.CONNECT_STATUS_FAILED){//未接通
            holder.tvConnectStatus.setVisibility(View.VISIBLE);
        }else {
            holder.tvConnectStatus.setVisibility(View.GONE);
        }

        // Only a null houseData hides the card here; an item with an empty houseID still shows it,
        // unlike the checks in the other call adapters.
        if(item.houseData == null){
            holder.llHouseItem.setVisibility(View.GONE);
        }else {
            holder.llHouseItem.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndCanClick(holder.flHouseContainer, item.houseData);
        }
    }

    /**
     * Caches the child views of cu_potential_share_list_item, whose house card sits in
     * fl_house_container rather than fl_house_layout.
     */
    protected class ViewHolder {
        private TextView tvLastCallTime;
        private TextView tvConnectStatus;
        private TextView tvCallSource;
        private RelativeLayout rlLastCall;
        private TextView tvLastCallPerson;
        private TextView tvLastCallTimeLength;
        private LinearLayout llHouseItem;
        private FrameLayout flHouseContainer;

        public ViewHolder(View itemView) {
            tvLastCallTime = (TextView) itemView.findViewById(R.id.tv_last_call_time);
            tvConnectStatus = (TextView) itemView.findViewById(R.id.tv_connect_status);
            tvCallSource = (TextView) itemView.findViewById(R.id.tv_call_source);
            rlLastCall = (RelativeLayout) itemView.findViewById(R.id.rl_last_call);
            tvLastCallPerson = (TextView) itemView.findViewById(R.id.tv_last_call_person);
            tvLastCallTimeLength = (TextView) itemView.findViewById(R.id.tv_last_call_time_length);
            llHouseItem = (LinearLayout) itemView.findViewById(R.id.ll_house_item);
            flHouseContainer = (FrameLayout) itemView.findViewById(R.id.fl_house_container);
        }
    }
}
