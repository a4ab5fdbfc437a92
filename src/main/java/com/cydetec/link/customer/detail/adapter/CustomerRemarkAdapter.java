/*
 * Binds remark entries into list rows. The type given to the constructor picks the layout mode:
 * type 0 shows only the trimmed createTime with the name hidden, and any other type shows
 * managerName and time. Each row caches its views in a ViewHolder stored in the view's tag.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;

/**
 * 客户详情页 - 备注信息列表适配器
 */

public class CustomerRemarkAdapter extends ResourceListAdapter<RemarkInfoVo> {

    /**
     * Display mode fixed at construction: 0 for time-only rows, anything else for rows with name
     * and time.
     */
    private int mType;

    public CustomerRemarkAdapter(Context context, int resourceId, int type) {
        super(context, resourceId);
        mType = type;
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, final RemarkInfoVo item) {
        // Recycled rows already carry a holder in their tag; only new rows pay for the
        // findViewById lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        if (mType == 0) {
            // Only this branch trims, and it uses createTime instead of the time field used below.
            holder.mTime.setText(StringUtil.trim(item.createTime));
            holder.mName.setVisibility(View.GONE);
        } else {
            holder.mName.setText(item.managerName);
            holder.mTime.setText(item.time);
        }
        holder.mContent.setText(item.remark);
    }

    static class ViewHolder {

        private TextView mContent;
        private TextView mName;
        private TextView mTime;

        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mContent = (TextView) view.findViewById(R.id.cu_remark_content);
            mName = (TextView) view.findViewById(R.id.cu_remark_name);
            mTime = (TextView) view.findViewById(R.id.cu_remark_time);
        }
    }
}
