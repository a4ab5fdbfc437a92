/*
 * Lists a listing's post details as name-value rows in a RecyclerView, using the
 * business_detail_postinfo_item layout. Apart from the layout and view ids, it binds rows exactly
 * as the house info adapter does.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;

import java.util.List;

public class BusinessDetailPostInfoAdapter extends RecyclerView.Adapter<BusinessDetailPostInfoAdapter.ViewHolder> {

    /**
     * The list is kept by reference; a null list gives zero rows rather than failing.
     */
    private List<NameAndValuePairBean> items;
    private Context context;

    public BusinessDetailPostInfoAdapter(Context context, List<NameAndValuePairBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.business_detail_postinfo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NameAndValuePairBean pairBean = items.get(position);
        holder.titleTv.setText(pairBean.name + ":  ");
        // Empty or null values fall back to a fixed placeholder. For example, a pair named "Floor"
        // with an empty value shows the title "Floor:  " beside the placeholder.
        holder.valueTv.setText(TextUtils.isEmpty(pairBean.value)?"暂无":pairBean.value);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView valueTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.business_detail_postinfo_title_tv);
            valueTv = (TextView) itemView.findViewById(R.id.business_detail_postinfo_value_tv);
        }
    }

}
