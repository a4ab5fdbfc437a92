/*
 * Shows configuration groups, each as a title above a nested grid of its children, and keeps one
 * selected child across all groups. The outer adapter owns selectedChildren and passes it to a new
 * ChildrenAdapter on every bind. A child click updates it, calls notifyDataSetChanged so every
 * group rebuilds with the new selection, and then reports the group and child through Callback.
 * Selection is matched by object identity, so the selected child must be the same instance as one
 * held in the group lists.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo.Group;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseCommunityDynamicConfigAdapter
        extends RecyclerView.Adapter<HouseCommunityDynamicConfigAdapter.ViewHolder> {

    private List<Group> items;
    private Context context;
    private Callback callback;
    /**
     * Currently selected child, or null for none. It is shared with every ChildrenAdapter created
     * on bind.
     */
    private Group.Children selectedChildren;

    public HouseCommunityDynamicConfigAdapter(
            Context context,
            List<Group> items,
            Group.Children selectedChildren
    ) {
        this.context = context;
        this.items = items;
        this.selectedChildren = selectedChildren;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.house_community_dynamic_config_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Group group = items.get(holder.getAdapterPosition());
        holder.title.setText(group.name);
        // A fresh child adapter is built on each bind so it picks up the current selection; a
        // reused one would keep a stale highlight.
        ChildrenAdapter adapter = new ChildrenAdapter(
                context,
                group.children,
                selectedChildren
        );
        adapter.setCallback(new ChildrenAdapter.Callback() {
            @Override
            public void onItemClick(Group.Children children) {
                selectedChildren = children;
                // A full refresh is needed because the previously selected child may sit in
                // another group.
                notifyDataSetChanged();
                if (callback != null) {
                    // group is the one captured at bind time, that is, the group whose grid held
                    // the clicked child.
                    callback.onItemClick(group, children);
                }
            }
        });
        int itemCount = group.children.size();
        // Up to 4 columns, otherwise one per child: 3 children give 3 columns. Zero children still
        // get 1 column, since GridLayoutManager rejects a span count below 1.
        int numColumns = itemCount >= 4 ? 4 : Math.max(1, itemCount % 4);
        // A new layout manager on each bind lets the column count follow this group's child count
        // when holders are recycled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, numColumns);
        holder.childrenRecyclerView.setLayoutManager(gridLayoutManager);
        holder.childrenRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView childrenRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.house_community_dynamic_item_title_tv);
            childrenRecyclerView = itemView
                    .findViewById(R.id.house_community_dynamic_item_recyclerview);
        }
    }

    private static class ChildrenAdapter
            extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {
        private List<Group.Children> items;
        private Context context;
        private Callback callback;
        private Group.Children selectedChildren;

        ChildrenAdapter(
                Context context,
                List<Group.Children> items,
                Group.Children selectedChildren
        ) {
            this.context = context;
            this.items = items;
            this.selectedChildren = selectedChildren;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.house_community_dynamic_config_children_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The children layout's root view is cast directly, so it must be a TextView.
            TextView itemView = (TextView) holder.itemView;
            Group.Children children = items.get(holder.getAdapterPosition());
            itemView.setText(children.name);
            // Reference comparison drives the selected state, so an equal but separate instance is
            // not highlighted.
            itemView.setSelected(selectedChildren == children);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                    // The click only reports upward; the highlight changes when the outer adapter
                    // rebinds this group with the new selection.
                    if (callback != null) {
                        callback.onItemClick(children);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        interface Callback {
            void onItemClick(Group.Children children);
        }
    }

    public interface Callback {
        void onItemClick(
                HouseCommunityDynamicConfigVo.Group group,
                HouseCommunityDynamicConfigVo.Group.Children children
        );
    }
}
