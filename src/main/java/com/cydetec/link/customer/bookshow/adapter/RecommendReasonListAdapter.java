/*
 * Binds a list of reason groups, where each row shows a group title and a nested grid of labels,
 * and keeps one list of selected labels that all rows share. A click in a nested grid goes first
 * to the outer listener set through setOnItemClickListener. Only when that listener returns true
 * is the label's selected flag flipped between 0 and 1, the label added to or removed from the
 * shared list, and every row rebound. setData rebuilds the shared list from the labels already
 * flagged 1 in the incoming rows.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.link.customer.common.view.FullGridView;

import java.util.LinkedList;
import java.util.List;

public class RecommendReasonListAdapter extends ResourceListAdapter<RecommendReasonVo> {
    private ItemClickListener mItemClickListener;
    /**
     * Holds the label objects themselves, so a label's flag and its membership here change
     * together on a click. setSelectedLabels swaps in the caller's list object, and from then on
     * the adapter and the caller share that one list.
     */
    private List<RecommendReasonLabels> mSelectedLabels = new LinkedList<>();

    public RecommendReasonListAdapter(Context context, int layoutId, List<RecommendReasonVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindView(View convertView, final int position, RecommendReasonVo itemInfo) {
        // The holder is cached in the view tag so that a recycled row reuses the views it already
        // found instead of searching for them again.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.mItemText.setText(itemInfo.labelType);

        // toggles the label's selection when the outer listener accepts the click
        RecommendReasonGridAdapter recommendReasonGridAdapter = new RecommendReasonGridAdapter(new RecommendReasonGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int subPosition, int position, Object object, View view) {
                // With no outer listener set, or when the listener returns false, the click
                // changes nothing.
                if (mItemClickListener != null && mItemClickListener.onItemClick(subPosition, object, view)) {
                    final RecommendReasonLabels labels = (RecommendReasonLabels) object;
                    if (labels.getSelected() == 0) {
                        labels.setSelected(1);
                        mSelectedLabels.add(labels);
                    } else {
                        labels.setSelected(0);
                        mSelectedLabels.remove(labels);
                    }
                    // Rebinding builds a new grid adapter for every row, which is how the flipped
                    // flag gets redrawn.
                    notifyDataSetChanged();
                }
            }
        }, mContext, position);
        viewHolder.mGvGroup.setAdapter(recommendReasonGridAdapter);
        // A row with no labels still gets a grid adapter, but no data is set on it.
        if (itemInfo != null && CollectionUtil.isNotEmpty(itemInfo.labels)) {
            recommendReasonGridAdapter.setDatas(itemInfo.labels);
            recommendReasonGridAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<RecommendReasonVo> datas) {
        // Null or empty input returns early and leaves both the old rows and the old selection in
        // place.
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        // The selection is rebuilt from the incoming rows, so it matches the labels selected in
        // the new data.
        mSelectedLabels.clear();
        for (RecommendReasonVo reasonVo : datas) {
            if (CollectionUtil.isEmpty(reasonVo.labels)) {
                continue;
            }
            for (RecommendReasonLabels labels : reasonVo.labels) {
                if (labels.getSelected() == 1) {
                    mSelectedLabels.add(labels);
                }
            }
        }
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<RecommendReasonLabels> getSelectedLabels() {
        return mSelectedLabels;
    }

    /**
     * Removes only the first entry equal to data, and does nothing if the list is empty; the
     * label's own selected flag is not changed here.
     */
    public void removeSelectedLabel(RecommendReasonLabels data) {
        if (CollectionUtil.isNotEmpty(mSelectedLabels)) {
            mSelectedLabels.remove(data);
        }
    }

    public void setSelectedLabels(List<RecommendReasonLabels> selectedLabels) {
        mSelectedLabels = selectedLabels;
    }

    public void setOnItemClickListener(ItemClickListener<RecommendReasonLabels> listener) {
        mItemClickListener = listener;
    }

    /**
     * Returning true lets the adapter toggle the clicked label; returning false leaves the
     * selection unchanged.
     */
    public interface ItemClickListener<T> {
        boolean onItemClick(int subPosition, T itemInfo, View view);
    }

    public static class ViewHolder {
        private TextView mItemText;
        private FullGridView mGvGroup;

        public ViewHolder(View view) {
            mItemText = (TextView) view.findViewById(R.id.cu_tv_group_title);
            mGvGroup = (FullGridView) view.findViewById(R.id.cu_gv_filter);
        }
    }
}
