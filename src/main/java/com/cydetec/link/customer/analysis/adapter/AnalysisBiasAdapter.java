/*
 * List adapter that binds each bias item through an AnalysisBiasHolder, which it caches on the row
 * view.
 */
package com.cydetec.link.customer.analysis.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisBiasItemVo;

import java.util.List;

public class AnalysisBiasAdapter extends ResourceListAdapter<CustomerAnalysisBiasItemVo> {

    public AnalysisBiasAdapter(Context context, int resourceId, List<CustomerAnalysisBiasItemVo> list) {
        super(context, resourceId, list);
    }

    @Override
    public void bindView(View convertView, int position, CustomerAnalysisBiasItemVo itemVo) {
        // The holder is kept in the view's tag, so a reused convert view skips the findViewById
        // lookups.
        AnalysisBiasHolder holder = (AnalysisBiasHolder) convertView.getTag();
        if(holder == null){
            holder = new AnalysisBiasHolder(convertView);
            convertView.setTag(holder);
        }
        holder.fillView(itemVo);
    }
}
