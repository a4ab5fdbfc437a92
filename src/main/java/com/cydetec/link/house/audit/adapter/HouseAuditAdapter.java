/*
 * Binds audit category rows into house_source_review_item views for a ResourceListAdapter list.
 * Each AuditItem shows its name, a pending count styled by whether it is zero, and an arrow whose
 * visibility depends on whether the item has a url. A ViewHolder cached in each row's tag keeps
 * the findViewById lookups to the first bind of that row view.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;

public class HouseAuditAdapter extends ResourceListAdapter<HouseAuditVo.AuditItem> {
    private final Context mContext;
    public HouseAuditAdapter(Context context) {
        super(context, R.layout.house_source_review_item);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, int position, final HouseAuditVo.AuditItem item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }
        holder.typeTv.setText(item.name);
        // Both branches set the color as well as the text, so a recycled row never keeps the other
        // state's styling; for a count of 5 the text is "5" followed by the pending-count string.
        if (item.count==0){
            holder.countTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            holder.countTv.setText(R.string.house_audit_no_pending_review);
        }else {
            holder.countTv.setTextColor(ContextCompat.getColor(mContext,R.color.accent_color));
            holder.countTv.setText(item.count+mContext.getString(R.string.house_audit_pending_review_count));
        }

        if (TextUtils.isEmpty(item.url)){
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout is the same
            // with or without a url.
            holder.rightArrow.setVisibility(View.INVISIBLE);
        }else {
            holder.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    private static class ViewHolder{
        private final TextView typeTv;
        private final TextView countTv;
        private final ImageView rightArrow;
        static ViewHolder create(View view){
            return new ViewHolder(view);
        }
        private ViewHolder(View view) {
            typeTv= (TextView) view.findViewById(R.id.house_review_type_tv);
            countTv= (TextView) view.findViewById(R.id.house_pending_review_tv);
            rightArrow= (ImageView) view.findViewById(R.id.paper_arrow);
        }
    }
}
