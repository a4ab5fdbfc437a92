/*
 * Feeds an expandable list of customer track records. Each group shows a title and HTML-rendered
 * content, and its children come from contentList with a title, content and HTML extra text.
 * setData must be called before the list queries counts or views, because every override reads
 * mList directly. Views are inflated once per recycled row, their holders are cached in the view
 * tag, and the bind helpers fill them from the item at that position.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseExpandableListDataAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.detail.model.CustomerTrackItemVo;

import java.util.List;

public class CustomerTrackAdapter extends BaseExpandableListDataAdapter<CustomerTrackInfoVo> {
    private Context mContext;

    private List<CustomerTrackInfoVo> mList;
    /**
     * Layout resources chosen by the caller and inflated in getGroupView and getChildView.
     */
    private int parentLayoutResId;
    private int childLayoutResId;

    public CustomerTrackAdapter(Context context, int parentLayoutResId, int childLayoutResId) {
        mContext = context;
        this.parentLayoutResId = parentLayoutResId;
        this.childLayoutResId = childLayoutResId;
    }

    /**
     * Reuses the holder stored in the view's tag, or creates and stores one for a new row.
     */
    private void bindGroupView(View convertView, int groupPosition, CustomerTrackInfoVo customerTrackInfoVo) {
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        if (holder == null) {
            holder = GroupViewHolder.inject(convertView);
            convertView.setTag(holder);
        }
        bindValueToGroupViewHolder(mContext, holder, groupPosition, customerTrackInfoVo);
    }

    /**
     * Same tag-based holder reuse as bindGroupView, for child rows.
     */
    private void bindChildrenView(View convertView, int groupPosition, int childPosition, CustomerTrackItemVo customerTrackItemVo) {
        ChildrenViewHolder holder = (ChildrenViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ChildrenViewHolder.inject(convertView);
            convertView.setTag(holder);
        }
        bindValueToChildrenViewHolder(mContext, holder, groupPosition, childPosition, customerTrackItemVo);
    }

    private void bindValueToGroupViewHolder(Context context, GroupViewHolder holder, int position, CustomerTrackInfoVo customerTrackInfoVo) {
        // The first group hides its view_first_item marker while keeping its space; the other
        // groups show it. Both branches are needed because recycled views keep their old
        // visibility.
        if (position == 0) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        // Clears any click handling on the inner layout, including a listener that a recycled view
        // may still carry.
        holder.groupLayout.setClickable(false);
        holder.groupLayout.setOnClickListener(null);
        holder.title.setText(customerTrackInfoVo.title);
        // The group content is parsed as HTML, so markup in the server text is rendered rather
        // than shown raw.
        holder.content.setText(Html.fromHtml(customerTrackInfoVo.content));
    }

    private void bindValueToChildrenViewHolder(Context context, ChildrenViewHolder holder, int groupPos, int childPos, CustomerTrackItemVo customerTrackItemVo) {
        holder.childrenTitle.setText(customerTrackItemVo.getTitle());
        holder.childrenContent.setText(customerTrackItemVo.getContent());
        // Only the extra text is HTML-rendered; the child title and content are set as plain text.
        holder.childrenExtra.setText(Html.fromHtml(customerTrackItemVo.getExtra()));
    }

    /**
     * Extends RecyclerView.ViewHolder, but here it serves only as a view-tag cache for the
     * expandable list.
     */
    static class ChildrenViewHolder extends RecyclerView.ViewHolder {
        private TextView childrenTitle;
        private TextView childrenContent;
        private TextView childrenExtra;

        ChildrenViewHolder(View itemView) {
            super(itemView);
            childrenTitle = (TextView) itemView.findViewById(R.id.tv_children_title);
            childrenContent = (TextView) itemView.findViewById(R.id.tv_children_content);
            childrenExtra = (TextView) itemView.findViewById(R.id.tv_children_extra);
        }

        static ChildrenViewHolder inject(View view) {
            return new ChildrenViewHolder(view);
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title;
        private TextView content;
        private LinearLayout groupLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.view = itemView.findViewById(R.id.view_first_item);
            this.title = (TextView) itemView.findViewById(R.id.tv_date);
            this.content = (TextView) itemView.findViewById(R.id.tv_look_detail);
            this.groupLayout = (LinearLayout) itemView.findViewById(R.id.rl_group_item);
        }

        static GroupViewHolder inject(View view) {
            return new GroupViewHolder(view);
        }
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty contentList reports zero children, so it expands to nothing.
        if (CollectionUtil.isNotEmpty(mList.get(groupPosition).contentList)) {
            return mList.get(groupPosition).contentList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).contentList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to the parent, because the list adds the returned view
            // itself.
            convertView = LayoutInflater.from(mContext).inflate(parentLayoutResId, parent, false);
        }
        bindGroupView(convertView, groupPosition, mList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(childLayoutResId, parent, false);
        }
        bindChildrenView(convertView, groupPosition, childPosition, mList.get(groupPosition).contentList.get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void setData(List<CustomerTrackInfoVo> list) {
        mList = list;
    }

    public List<CustomerTrackInfoVo> getData() {
        return mList;
    }
}
