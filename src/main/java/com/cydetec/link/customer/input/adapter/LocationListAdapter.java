/*
 * Binds LocationOptionVo options into filter rows in one of two modes, fixed when the adapter is
 * built. In multi-select mode each row shows a checkbox that mirrors the item's isSelected flag.
 * In single mode the checkbox is hidden, and only the row at the index given to setCurIndex is
 * drawn in main_color.
 */
package com.cydetec.link.customer.input.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.LocationOptionVo;

/**
 * 普通listView 适配器
 */
public class LocationListAdapter extends ResourceListAdapter<LocationOptionVo> {
    public static class ItemHolder {
        private TextView tv_filter;//筛选项
        private CheckBox cb_labels;//selected

        public ItemHolder(View view) {
            tv_filter = (TextView) view.findViewById(R.id.tv_filter);
            cb_labels = (CheckBox) view.findViewById(R.id.cb_labels);
        }
    }

    private boolean mIsFilterMore;
    /**
     * -1 matches no row, because positions start at 0, so nothing is highlighted until setCurIndex
     * is called.
     */
    private int mCurrentPosition = -1;

    public LocationListAdapter(Context context, boolean filterMore) {
        super(context, R.layout.cu_location_filter_item);
        mIsFilterMore = filterMore;
    }

    public LocationListAdapter(Context context) {
        this(context, false);
    }

    /**
     * Only stores the index; the caller must refresh the list for the new highlight to show.
     */
    public void setCurIndex(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    @Override
    public void bindView(View view, int position, LocationOptionVo data) {
        // The holder is cached in the row's tag, so recycled rows skip the view lookups.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }
        holder.tv_filter.setText(data.name);
        boolean isSelected = data.isSelected;
        if (mIsFilterMore) {
            holder.cb_labels.setVisibility(View.VISIBLE);
            holder.cb_labels.setChecked(isSelected);
            // In multi-select mode the checkbox shows the selection, so the text stays main_black
            // on every row.
            holder.tv_filter.setTextColor(UIUtils.getColor(R.color.main_black));
        } else {
            holder.cb_labels.setVisibility(View.GONE);
            holder.tv_filter.setTextColor(UIUtils.getColor(mCurrentPosition == position ? R.color.main_color : R.color.main_black));
        }
    }
}
