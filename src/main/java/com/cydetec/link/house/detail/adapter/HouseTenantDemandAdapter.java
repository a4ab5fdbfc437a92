/*
 * Fills the tenant-demand cards on a rental house detail page. Each bind wraps the row view in a
 * new holder and passes it, with the item and the house id, to a new TenantDemandModel, which
 * writes the data into the views.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.TenantDemandItemVo;
import com.cydetec.link.house.detail.model.TenantDemandModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 出租-房源详情-租户需求
 */
public class HouseTenantDemandAdapter extends ResourceListAdapter<TenantDemandItemVo> {

    /**
     * The house id given at construction is passed to every model built in bindView.
     */
    private String mHouseId;

    public HouseTenantDemandAdapter(Context context, String houseId) {
        super(context, R.layout.house_detail_tenant_demand_card);
        this.mHouseId = houseId;
    }

    @Override
    public void bindView(View convertView, int pos, TenantDemandItemVo item) {
        // No holder is cached on the view, so a new wrapper and a new model are created on every
        // bind.
        MyViewHolder viewHolder = new MyViewHolder(convertView);
        new TenantDemandModel(item, mHouseId, false).bindData(viewHolder);
    }


    private static class MyViewHolder extends OrdinaryAdapter.ViewHolderWrapper{
        private MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
