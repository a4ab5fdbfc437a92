/*
 * Binds organisation rows for the beyond-audit detail list, reusing the house_source_review_item
 * layout. Each BeyondAuditItem shows its orgName and a pending count, with a ViewHolder cached in
 * the row tag so lookups run once per row view.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;

public class HouseBeyondAuditAdapter extends ResourceListAdapter<HouseBeyondAuditDetailVo.BeyondAuditItem> {
    private final Context mContext;
    public HouseBeyondAuditAdapter(Context context) {
        super(context, R.layout.house_source_review_item);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, int position, final HouseBeyondAuditDetailVo.BeyondAuditItem item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }
        holder.typeTv.setText(item.orgName);
        // Zero shows the no-pending string in main_text color; any other count, negative included,
        // shows the number followed by the pending-count string in accent color, and both branches
        // reset the color so recycled rows carry nothing over.
        if (item.count==0){
            holder.countTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.countTv.setText(R.string.house_audit_no_pending_review);
        }else {
            holder.countTv.setTextColor(ContextCompat.getColor(mContext,R.color.accent_color));
            holder.countTv.setText(item.count+mContext.getString(R.string.house_audit_pending_review_count));
        }
    }

    private static class ViewHolder{
        private final TextView typeTv;
        private final TextView countTv;
        static ViewHolder create(View view){
            return new ViewHolder(view);
        }
        private ViewHolder(View view) {
            typeTv= (TextView) view.findViewById(R.id.house_review_type_tv);
            countTv= (TextView) view.findViewById(R.id.house_pending_review_tv);
        }
    }
}
