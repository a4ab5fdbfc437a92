/*
 * Shows name/value pairs as a two-column grid. The view installs a FullyGridLayoutManager with 2
 * spans when it is built. Its nested DemandListAdapter inflates one item layout per pair and
 * writes the name into the title text and the value into the description text. The adapter keeps a
 * reference to the list it was given, not a copy, so changes to that list appear only after the
 * owner notifies the adapter.
 */
package com.cydetec.link.customer.demand.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;

import java.util.List;

public class CustomerDemandRecyclerView extends RecyclerView {

    public CustomerDemandRecyclerView(Context context) {
        super(context);
        // With 2 spans, positions 0 and 1 share the first row, 2 and 3 the second, and so on.
        setLayoutManager(new FullyGridLayoutManager(context, 2));
    }

    public static class DemandListAdapter extends Adapter<DemandListAdapter.ViewHolder> {

        private Context mContext;
        private List<DemandListVo.NameValueBean> mDataList;

        public DemandListAdapter(Context context, List<DemandListVo.NameValueBean> dataList) {
            mContext = context;
            mDataList = dataList;
        }

        @Override
        public DemandListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cu_customer_detail_demand_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DemandListAdapter.ViewHolder holder, int position) {
            // The RecyclerView only binds positions below getItemCount, so get(position) stays
            // inside the list.
            DemandListVo.NameValueBean nameValueBean = mDataList.get(position);
            holder.mTvDemandTitle.setText(nameValueBean.getName());
            holder.mTvDemandDesc.setText(nameValueBean.getValue());
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(mDataList);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvDemandTitle;
            private TextView mTvDemandDesc;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
                // Marks each holder as not recyclable, so a holder that scrolls off is not put
                // back in the pool for reuse at another position.
                setIsRecyclable(false);
            }

            private void initView(View itemView) {
                mTvDemandTitle = itemView.findViewById(R.id.tv_demand_title);
                mTvDemandDesc = itemView.findViewById(R.id.tv_demand_desc);
            }
        }
    }
}
