/*
 * Shows topics as a two-level list: each outer row holds a group's title and a nested vertical
 * RecyclerView of its child TopicPair entries. Every outer bind makes a new ChildrenAdapter, and a
 * child tap passes from that adapter's callback to the outer adapter's Callback set by
 * setCallback. One ChildrenDivider instance is shared by all nested lists and draws a thin line
 * under each attached child except the last. The outer callback field is read at tap time, so
 * setting it after rows are bound still takes effect.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseDynamicTopicAdapter extends RecyclerView.Adapter<HouseDynamicTopicAdapter.ViewHolder> {

    private Context context;
    private List<DynamicTopicVo> items;

    private Callback callback;

    /**
     * Created once in the constructor and reused across rows, so binding must remove it before
     * adding it.
     */
    private RecyclerView.ItemDecoration childrenDecoration;

    public HouseDynamicTopicAdapter(Context context, List<DynamicTopicVo> items) {
        this.context = context;
        this.items = items;
        childrenDecoration = new ChildrenDivider(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.house_dynamic_topic_item_layout,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicTopicVo dynamicTopicVo = items.get(position);
        holder.titleTv.setText(dynamicTopicVo.name);
        // A new adapter over this group's children on each bind means a recycled row never shows
        // another group's topics.
        ChildrenAdapter adapter = new ChildrenAdapter(context, dynamicTopicVo.children);
        // The forwarding callback reads the outer field when tapped, not when bound; if it is
        // still null the tap is dropped.
        adapter.setCallback(new Callback() {
            @Override
            public void onItemClick(DynamicTopicVo.TopicPair item) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Removing first keeps a recycled nested list from holding the shared divider more than
        // once, which would draw each line repeatedly.
        holder.recyclerView.removeItemDecoration(childrenDecoration);
        holder.recyclerView.addItemDecoration(childrenDecoration);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.house_dynamic_topic_item_title_tv);
            recyclerView = itemView.findViewById(R.id.house_dynamic_topic_item_recyclerview);
        }
    }

    static class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {

        private Context context;
        private List<DynamicTopicVo.TopicPair> children;
        private Callback callback;

        ChildrenAdapter(Context context,
                               List<DynamicTopicVo.TopicPair> children) {
            this.context = context;
            this.children = children;
        }

        @NonNull
        @Override
        public ChildrenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new ViewHolder(inflater.inflate(R.layout.house_dynamic_topic_children_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChildrenAdapter.ViewHolder holder, int position) {
            // The child layout's root is cast to TextView, so that layout must have a TextView as
            // its root.
            TextView itemView = (TextView) holder.itemView;
            final DynamicTopicVo.TopicPair child = children.get(position);
            itemView.setText(child.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge ends the tap before it reaches the
                    // callback.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onItemClick(child);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return children != null ? children.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * Draws in onDraw only and leaves getItemOffsets at its default, so no space is reserved and
     * each line sits across the top edge of the next child, beneath its content.
     */
    private static class ChildrenDivider extends RecyclerView.ItemDecoration {

        private Drawable divider;
        private int drawableHeight;

        ChildrenDivider(Context context) {
            divider = context.getResources().getDrawable(R.drawable.list_divider_margin_left_20);
            // Line thickness of 0.5dp, converted to pixels.
            drawableHeight = DensityUtil.dip2px(context, 0.5f);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Walks the attached child views and stops before the last one, so three visible
            // children get two lines.
            for (int i = 0; i < childCount; i++) {
                if (i == childCount - 1) {
                    // 最后一项不绘制下划线
                    break;
                }
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each line starts at the child's bottom plus its bottom margin, is drawableHeight
                // pixels tall and spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + drawableHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(DynamicTopicVo.TopicPair item);
    }
}
