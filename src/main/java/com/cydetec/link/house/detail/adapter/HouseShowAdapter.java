/*
 * Renders showing records through ResourceListAdapter, one row per HouseShowVo with the time,
 * feedback, viewer name and organization, a nested list of agents, question tags and an optional
 * inform action. View lookups are cached in the row view's tag, so a reused row skips
 * findViewById. On every bind the agents are placed in a nested RecyclerView with a new
 * AgentInfoAdapter. The inform action appears only when the adapter's type is "visit" and the
 * item's showingInform flag is set. Taps on it go to the InformHouseShowListener registered with
 * setInformListener.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseShowVo;
import com.cydetec.link.house.detail.bean.TagQuestionItemVo;
import com.cydetec.link.house.detail.view.TagQuestionView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Description: 带看adapter
 */
public class HouseShowAdapter extends ResourceListAdapter<HouseShowVo> {

    /**
     * The type is fixed at construction and is only compared against "visit" to decide whether the
     * inform action can appear.
     */
    private String mType;
    private InformHouseShowListener mInformListener;

    public HouseShowAdapter(Context context, String type) {
        super(context, R.layout.house_source_show_item);
        mType = type;
    }

    @Override
    public void bindView(View convertView, int pos, final HouseShowVo item) {
        // The holder is stored on the row view the first time that view is bound, and later binds
        // of the same view reuse it.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        }
        // The date and time are joined by two spaces, so showingDate "A" and showingTime "B"
        // display as "A  B".
        holder.timeTv.setText(item.showingDate + "  " + item.showingTime);
        holder.feedbackTv.setText(item.feedback);
		// The name text comes from RoleSourceUIManager, which combines the name with the item's
		// source.
		holder.nameTv.setText(RoleSourceUIManager.showSourceWithName(item.name, item.source));
		holder.nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				HouseBusUtil.goToUserActivity(mContext, item.userId);
			}
		});
        holder.organizationTv.setText(item.orgName);

        List<HouseShowVo.AgentInfo> agentInfos = item.agentInfos;
        // A null or empty agent list shows the empty-state text in place of the nested list.
        if (agentInfos == null || agentInfos.size() == 0) {
            holder.agentEmptyTv.setVisibility(View.VISIBLE);
            holder.agentRecyclerView.setVisibility(View.GONE);
        } else {
            holder.agentEmptyTv.setVisibility(View.GONE);
            holder.agentRecyclerView.setVisibility(View.VISIBLE);
			RecyclerView recyclerView = holder.agentRecyclerView;
			// Nested scrolling is turned off and auto-measure turned on, so the inner list sizes
			// itself to its content inside the outer row; a new layout manager and adapter are set
			// on every bind.
			recyclerView.setNestedScrollingEnabled(false);
			LinearLayoutManager manager = new LinearLayoutManager(mContext);
			manager.setAutoMeasureEnabled(true);
			recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new AgentInfoAdapter(mContext, agentInfos));
        }
        // clear tags left over from a recycled view
        holder.tagLayout.removeAllViews();
        if (CollectionUtil.isNotEmpty(item.tags)) {
            for (TagQuestionItemVo tagQuestionItemVo : item.tags) {
                TagQuestionView questionView = new TagQuestionView(mContext);
                questionView.setTag(tagQuestionItemVo);
                holder.tagLayout.addView(questionView);
            }
        }
        // Calling equals on the constant means a null type simply hides the inform action.
        if ("visit".equals(mType) && item.showingInform) {
            holder.informTv.setVisibility(View.VISIBLE);
            holder.informTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					// With no listener registered, tapping inform does nothing.
					if (mInformListener != null) {
                        mInformListener.onInformHouseShow(item);
                    }
                }
            });
        } else {
            holder.informTv.setVisibility(View.GONE);
        }
    }

    public void setInformListener(InformHouseShowListener listener) {
        mInformListener = listener;
    }

    private static class ViewHolder {
        private TextView timeTv;
        private TextView feedbackTv;
        private TextView nameTv;
        private TextView organizationTv;
        private TextView agentEmptyTv;
        private RecyclerView agentRecyclerView;
        private TagLayout tagLayout;
        private TextView informTv;

        static ViewHolder create(View convertView) {
            return new ViewHolder(convertView);
        }

        public ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.house_show_item_time_tv);
            feedbackTv = (TextView) convertView.findViewById(R.id.house_show_item_feedback_tv);
            nameTv = (TextView) convertView.findViewById(R.id.house_show_item_name_tv);
            organizationTv = (TextView) convertView.findViewById(R.id.house_show_item_organization_tv);
            agentEmptyTv = (TextView) convertView.findViewById(R.id.house_show_item_agent_empty_tv);
            agentRecyclerView = (RecyclerView) convertView.findViewById(R.id.house_show_item_agent_recyclerview);
            tagLayout = (TagLayout) convertView.findViewById(R.id.house_show_item_tag);
            informTv = (TextView) convertView.findViewById(R.id.house_show_item_inform);
        }
    }

    /**
     * Lists the agents of one showing record, each row showing the name combined with its source
     * and the organization; tapping the name opens that agent's user page.
     */
    private static class AgentInfoAdapter extends RecyclerView.Adapter<AgentInfoAdapter.ViewHolder> {

        private Context context;
        private List<HouseShowVo.AgentInfo> items;

        AgentInfoAdapter(Context context, List<HouseShowVo.AgentInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.house_source_showing_agent_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
			final int adapterPosition = holder.getAdapterPosition();
			final HouseShowVo.AgentInfo item = items.get(adapterPosition);

            holder.nameTv.setText(RoleSourceUIManager.showSourceWithName(item.name, item.source));
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    HouseBusUtil.goToUserActivity(context, item.userId);
                }
            });
            holder.organizationTv.setText(item.orgName);
            // Every row except the last gets a bottom margin of margin_1; with three agents,
            // positions 0 and 1 get it and position 2 keeps the inflated margin.
            if (position != getItemCount() - 1) {
				// The cast relies on RecyclerView's item layout params extending
				// MarginLayoutParams.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
				layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_1);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return items != null ? items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTv;
            private TextView organizationTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.house_showing_agent_item_name_tv);
                organizationTv = (TextView) itemView.findViewById(R.id.house_showing_item_agent_organization_tv);
            }
        }
    }

    /**
     * Receives the record whose inform action was tapped.
     */
    public interface InformHouseShowListener {
        void onInformHouseShow(HouseShowVo item);
    }
}
