/*
 * Adapter for the two text-only authority grids. Each row inflates a text item and shows the
 * item's title in its describe view, and the adapter itself is set as every row's click listener.
 */
package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.link.house.R;

import java.util.List;

/**
 * 查看权限列表
 */
public class MoreAuthTextListAdapter extends BaseRecyclerAdapter<CommonDetailMoreAuthVo, MoreAuthTextListAdapter.ViewHolder> {

    /**
     * Package-private and created with a null list by the dialog helper, which supplies data later
     * through setData.
     */
    MoreAuthTextListAdapter(Context context, List<CommonDetailMoreAuthVo> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_more_level_text_item_layout, parent, false);
        // This class declares no onClick of its own, so the inherited handler is what reacts to
        // row clicks.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void bindData(ViewHolder holder, int position, CommonDetailMoreAuthVo data) {
        // Only the title is bound; other fields of the item are not shown in this grid.
        holder.mTvDescribe.setText(data.title);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        }
    }
}
