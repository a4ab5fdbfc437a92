/*
 * RecyclerView adapter for a row of filter tags that shows each FilterItem's name and marks at
 * most one tag as selected. The selection is only a position index: updateItemSelect toggles it,
 * and bindData compares each row's position against it. Each tag view uses the base class as its
 * click listener, so taps reach the OnItemClickListener.
 */
package com.cydetec.common.kepage.commonfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;

import java.util.List;

public class ScrollTabAdapter extends BaseRecyclerAdapter<FilterItem, ScrollTabAdapter.FilterTagViewHolder> {

    /**
     * A value of -1 means no tag is selected.
     */
    private int mLastSelectedPosition = -1;

    public ScrollTabAdapter(Context context, List<FilterItem> data, RecyclerView view) {
        super(context, data, view);
    }

    @Override
    public void bindData(FilterTagViewHolder holder, int position, FilterItem item) {
        holder.tvTag.setText(item.name);
        holder.tvTag.setSelected(position == mLastSelectedPosition);
    }

    @Override
    public FilterTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_item_tag, parent, false);
        view.setOnClickListener(this);
        return new FilterTagViewHolder(view);
    }

    /**
     * Selecting the selected position again clears it. For example, calling updateItemSelect(2)
     * twice gives 2 and then -1, while 2 followed by 4 moves the mark to 4. Every row is rebound
     * because the previous selection may be anywhere.
     */
    public void updateItemSelect(int position) {
        if (mLastSelectedPosition == position) {
            mLastSelectedPosition = -1;
        } else {
            mLastSelectedPosition = position;
        }
        notifyDataSetChanged();
    }

    public int getSelectedItemPostion() {
        return mLastSelectedPosition;
    }

    public static class FilterTagViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        FilterTagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.item_tag);
        }
    }


}
