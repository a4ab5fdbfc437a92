/*
 * Binds operation-log edit entries. Each row shows the time, the operator's name with its source,
 * the change type, and a nested list of field changes. bindView caches a ViewHolder in the view's
 * tag. On every bind it gives the nested RecyclerView a new HouseDetailMoreInfoAdapter over the
 * entry's items, which shows each change's field, old value and new value.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 操作日志-信息修改适配器
 */
public class OperateJournalModifyAdapter extends ResourceListAdapter<HouseOperateJournalModifyVo> {

    public OperateJournalModifyAdapter(Context context) {
        super(context, R.layout.house_operate_journal_modify_item);
    }

    @Override
    public void bindView(View view, int position, final HouseOperateJournalModifyVo item) {
        // The holder is stored in the view's tag, so a reused view skips the findViewById lookups.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.mTime.setText(item.time);
        viewHolder.mName.setText(RoleSourceUIManager.showSourceWithName(item.userName, item.source));

        // Names with a user id are drawn in black and open the user page when tapped. Names
        // without one use the main text color, and tapping them does nothing.
        if (!TextUtils.isEmpty(item.userId)) {
            viewHolder.mName.setTextColor(mContext.getResources().getColor(android.R.color.black));
        } else {
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.main_text));
        }
        // A new listener is set on every bind so it captures the current item rather than the item
        // the view was last bound to.
        viewHolder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge's click hook returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (!TextUtils.isEmpty(item.userId)) {
                    HouseBusUtil.goToUserActivity(v.getContext(), item.userId);
                }
            }
        });


        viewHolder.mType.setText(item.type);

        // Layout manager and adapter are set on every bind; the divider decoration is added only
        // once per view so a recycled view does not stack extra dividers.
        viewHolder.mItems.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.mItems.setAdapter(new HouseDetailMoreInfoAdapter(mContext, item.items));
        if (viewHolder.mItems.getItemDecorationCount() == 0) {
            viewHolder.mItems.addItemDecoration(new LinkDividerDecoration(mContext));
        }
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        viewHolder.mItems.setNestedScrollingEnabled(false);
    }

    private static class ViewHolder {
        TextView mTime;
        TextView mName;
        TextView mType;
        RecyclerView mItems;

        private ViewHolder(View view) {
            mTime = (TextView) view.findViewById(R.id.operate_journal_item_time);
            mName = (TextView) view.findViewById(R.id.operate_journal_item_name);
            mType = (TextView) view.findViewById(R.id.operate_journal_item_type);
            mItems = (RecyclerView) view.findViewById(R.id.operate_journal_item_items);
        }
    }

    /**
     * Inner adapter for one entry's changes. It uses the list as given, and a null list shows no
     * rows.
     */
    static class HouseDetailMoreInfoAdapter extends RecyclerView.Adapter<HouseDetailMoreInfoAdapter.ViewHolder> {

        private Context context;
        private List<HouseOperateJournalModifyVo.JournalModifyItem> items;

        public HouseDetailMoreInfoAdapter(Context context, List<HouseOperateJournalModifyVo.JournalModifyItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public HouseDetailMoreInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater
                    .inflate(R.layout.house_operate_journal_modify_items_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HouseDetailMoreInfoAdapter.ViewHolder holder, int position) {
            // Reads the item at the holder's adapter position rather than the bound position
            // argument.
            final HouseOperateJournalModifyVo.JournalModifyItem modifyItem = items.get(holder.getAdapterPosition());
            holder.mType.setText(modifyItem.type);
            holder.mOld.setText(modifyItem.old);
            holder.mNewly.setText(modifyItem.new_);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mType;
            private TextView mOld;
            private TextView mNewly;

            public ViewHolder(View view) {
                super(view);
                mType = (TextView) view.findViewById(R.id.operate_journal_items_item_type);
                mOld = (TextView) view.findViewById(R.id.operate_journal_items_item_old);
                mNewly = (TextView) view.findViewById(R.id.operate_journal_items_item_new);
            }
        }
    }
}
