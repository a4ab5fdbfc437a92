/*
 * Binds each name/value pair of a demand to a list row, writing the pair's name and value into two
 * text views. A ViewHolder is kept in each row view's tag, so the text view lookups run once per
 * row view rather than on every bind.
 */
package com.cydetec.link.customer.demand.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;

import java.util.List;

/**
 * 类描述：需求卡片列表适配器
 */
public class DemandCardAdapter extends ResourceListAdapter<DemandListVo.NameValueBean> {

    public DemandCardAdapter(Context context, int resource, List<DemandListVo.NameValueBean> datas) {
        super(context, resource, datas);
    }

    @Override
    public void bindView(View view, int position, DemandListVo.NameValueBean item) {
        // A row view that was bound before already carries its holder in the tag. A fresh view
        // gets a holder built and stored before its text is set.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.mTvName.setText(item.name);
        holder.mTvValue.setText(item.value);
    }

    public static class ViewHolder {
        private TextView mTvName;
        private TextView mTvValue;

        public ViewHolder(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvValue = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
