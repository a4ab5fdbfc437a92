/*
 * Shows a house's name-value pairs in a RecyclerView, one business_detail_house_info_item row per
 * pair, inflating rows with the context given at construction.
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

public class BusinessDetailHouseInfoAdapter extends RecyclerView.Adapter<BusinessDetailHouseInfoAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, and null counts as empty. Changes to it appear
     * only after the usual RecyclerView notify calls.
     */
    private List<NameAndValuePairBean> items;
    private Context context;

    public BusinessDetailHouseInfoAdapter(Context context, List<NameAndValuePairBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.business_detail_house_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NameAndValuePairBean pairBean = items.get(position);
        // Appends a colon and two spaces to the name, and shows a fixed placeholder when the value
        // is empty or null. A null name appears as the text null through string concatenation.
        holder.titleTv.setText(pairBean.name + ":  ");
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
            titleTv = (TextView) itemView.findViewById(R.id.business_detail_info_name_tv);
            valueTv = (TextView) itemView.findViewById(R.id.business_detail_info_value_tv);
        }
    }

}
