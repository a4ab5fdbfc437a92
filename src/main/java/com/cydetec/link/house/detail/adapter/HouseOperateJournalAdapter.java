/*
 * Binds operation log entries into rows: time, operator name combined with its source by
 * RoleSourceUIManager, and operation type. Tapping the name opens that user's page by userId. The
 * ViewHolder is cached in the row's tag. Unlike the other list adapters here, isEnabled is not
 * overridden, so row enablement stays with the base class.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @描述 操作记录
 */
public class HouseOperateJournalAdapter extends ResourceListAdapter<HouseOperateJournalVo> {

    public HouseOperateJournalAdapter(Context context) {
        super(context, R.layout.house_source_operate_journal_item);
    }

    @Override
    public void bindView(View view, int position, final HouseOperateJournalVo item) {
        // The holder is stored on first bind and reused when the row view is recycled.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }
        viewHolder.mTimeTv.setText(item.createTime);
        // The displayed name is built from userName plus source, not userName alone.
        viewHolder.mNameTv.setText(RoleSourceUIManager.showSourceWithName(item.userName, item.source));
        viewHolder.mTypeTv.setText(item.type);
        // A fresh listener per bind ties the tap to this bind's item, even on a recycled row.
        viewHolder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // userId is passed on as is; this handler has no empty-id check.
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
    }

    private static class ViewHolder {
        private TextView mTimeTv; //操作时间
        private TextView mNameTv; //操作人
        private TextView mTypeTv; //操作类型

        /**
         * Factory that only wraps the constructor, kept for symmetry with the other adapters'
         * holders.
         */
        static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            mTimeTv = (TextView) view.findViewById(R.id.house_operate_journal_item_time_tv);
            mNameTv = (TextView) view.findViewById(R.id.house_operate_journal_item_name_tv);
            mTypeTv = (TextView) view.findViewById(R.id.house_operate_journal_item_type_tv);
        }
    }
}
