/*
 * Binds records of finished invalidation audits into list rows, reusing
 * HouseInvalidateAuditAdapter's ViewHolder and its static bindBaseHouseCardValue and
 * bindInvalidateInfoValue helpers. Each row shows the user, audit time, house card, a pass or
 * refuse label, signStatus and invalidation info. The modify control is always hidden. Tapping the
 * name opens the user's page after the analytics check.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseInvalidateRecordAdapter extends ResourceListAdapter<HouseInvalidateAuditVo> {


    public HouseInvalidateRecordAdapter(Context context) {
        super(context, R.layout.house_audit_invalidate_audit_item);
    }

    @Override
    public void bindView(View view, int position, final HouseInvalidateAuditVo item) {
        // The ViewHolder is cached in the row's tag. It is created once per fresh row view.
        HouseInvalidateAuditAdapter.ViewHolder holder = (HouseInvalidateAuditAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            holder = new HouseInvalidateAuditAdapter.ViewHolder(view);
            view.setTag(holder);
        }

        //经纪人信息

        holder.nameTv.setText(item.userName);
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
        //审核信息
        holder.timeTitleTv.setText(mContext.getResources().getString(R.string.house_focus_check_audit_time));
        holder.timeTv.setText(item.createTime);
        HouseInvalidateAuditAdapter.bindBaseHouseCardValue(mContext, item.houseCard, holder);

        holder.stateIv.setVisibility(View.VISIBLE);
        // approvalStatus 1 selects the pass label. Any other value, including 0, selects the
        // refuse label.
        holder.stateIv.setImageResource(item.approvalStatus == 1 ? R.drawable.house_audit_pass_label : R.drawable.house_audit_refuse_label);
        holder.typeContainer.setVisibility(View.VISIBLE);
        holder.typeTv.setText(item.signStatus);
        HouseInvalidateAuditAdapter.bindInvalidateInfoValue(item, holder);
        // Hidden on every bind, so a recycled row never shows it.
        holder.modifyTv.setVisibility(View.GONE);

    }


}
