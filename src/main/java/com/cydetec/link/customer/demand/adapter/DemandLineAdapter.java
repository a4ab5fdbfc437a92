/*
 * Shows demand details in a RecyclerView, one row per line, where each line holds one or two
 * key/value pairs. onCreateViewHolder inflates the line layout and caches its four text views in a
 * ViewHolder. bindData then fills the left pair and, depending on the line's itemCount, either
 * fills and shows the right pair or hides it.
 */
package com.cydetec.link.customer.demand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;

import java.util.List;

/**
 * 类描述：需求对展示详情列表适配器
 */
public class DemandLineAdapter extends BaseRecyclerAdapter<DemandCardListVo.LineListVo, DemandLineAdapter.ViewHolder> {

    public DemandLineAdapter(Context context, List<DemandCardListVo.LineListVo> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView);
    }

    @Override
    public void bindData(ViewHolder holder, int position, DemandCardListVo.LineListVo data) {
        // A line built with only a left pair has itemCount 1, so its right key and value are
        // hidden. GONE, unlike INVISIBLE, leaves them taking no layout space.
        if (data.itemCount == 1) {
            holder.mLeftKey.setText(data.leftKey);
            holder.mLeftValue.setText(data.leftValue);
            holder.mRightKey.setVisibility(View.GONE);
            holder.mRightValue.setVisibility(View.GONE);
        } else {
            holder.mLeftKey.setText(data.leftKey);
            holder.mLeftValue.setText(data.leftValue);
            holder.mRightKey.setText(data.rightKey);
            holder.mRightValue.setText(data.rightValue);
            // Visibility is set back to VISIBLE on every bind because holders are reused. A holder
            // that last showed a one-pair line would otherwise keep its right side hidden.
            holder.mRightKey.setVisibility(View.VISIBLE);
            holder.mRightValue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself. The
        // parent is still passed so that the layout's size parameters apply.
        View view = mInflater.inflate(R.layout.cu_item_demand_line, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mLeftKey;
        private final TextView mLeftValue;
        private final TextView mRightKey;
        private final TextView mRightValue;

        public ViewHolder(View itemView) {
            super(itemView);
            mLeftKey = (TextView) itemView.findViewById(R.id.tv_left_key);
            mLeftValue = (TextView) itemView.findViewById(R.id.tv_left_value);
            mRightKey = (TextView) itemView.findViewById(R.id.tv_right_key);
            mRightValue = (TextView) itemView.findViewById(R.id.tv_right_value);
        }
    }
}
