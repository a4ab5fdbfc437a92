/*
 * List adapter that fills each house-viewing time row with a row name, a workday value and a
 * rest-day value. The row layout is fixed in the constructor, and the holder is cached on the row
 * view.
 */
package com.cydetec.link.customer.analysis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisHouseLookingTimeItemVo;

import java.util.List;

public class CustomerAnalysisHouseLookingTimeAdapter extends ResourceListAdapter<CustomerAnalysisHouseLookingTimeItemVo> {

    public CustomerAnalysisHouseLookingTimeAdapter(Context context, List<CustomerAnalysisHouseLookingTimeItemVo> lookingTimeList) {
        super(context, R.layout.cu_item_analysis_house_looking_time, lookingTimeList);
    }

    @Override
    public void bindView(View convertView, int position, CustomerAnalysisHouseLookingTimeItemVo itemVo) {
        // The holder is cached in the view's tag, so reused convert views skip the view lookups.
        LookingTimeViewHolder holder = (LookingTimeViewHolder) convertView.getTag();
        if(holder == null) {
            holder = new LookingTimeViewHolder(convertView);
            convertView.setTag(holder);
        }

        // A null item leaves the three texts as they were, including any texts from a previous row
        // when the view is reused.
        if(itemVo != null) {
            holder.mTvName.setText(itemVo.rowName);
            holder.mTvWorkDay.setText(itemVo.workday);
            holder.mTvRestDay.setText(itemVo.restday);
        }
    }

    public class LookingTimeViewHolder {
        private TextView mTvName;
        private TextView mTvWorkDay;
        private TextView mTvRestDay;

        public LookingTimeViewHolder(View itemView) {
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvWorkDay = itemView.findViewById(R.id.tv_workday);
            mTvRestDay = itemView.findViewById(R.id.tv_restday);
        }
    }
}
