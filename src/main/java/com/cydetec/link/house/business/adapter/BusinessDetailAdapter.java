/*
 * Renders the follow-up history of a business record as list rows, one row per
 * BusinessDetailVo.FollowItem held in the base class's data. bindView reuses or creates a
 * ViewHolder stored on each row view. It picks the icon, description text and result visibility by
 * whether the row is the final entry in mData, then copies the item's operator name, result, time
 * and life-cycle name into the row.
 */
package com.cydetec.link.house.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.bean.BusinessDetailVo;

public class BusinessDetailAdapter extends ResourceListAdapter<BusinessDetailVo.FollowItem> {

    public BusinessDetailAdapter(Context context) {
        super(context, R.layout.house_business_detail_item);
    }

    @Override
    public void bindView(View view, int position, BusinessDetailVo.FollowItem model) {

        // The holder is kept as the view's tag, so findViewById runs only the first time a reused
        // row view is bound.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Only the final entry gets the other icon and description, and its result is hidden. With
        // three items, positions 0 and 1 take the yellow branch and position 2 takes this one.
        if (isLast(position)) {
            holder.icon.setImageResource(R.drawable.house_business_item);
            holder.describe.setText(UIUtils.getString(R.string.house_resource_convert_to_ziroom));
            holder.result.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(R.drawable.house_business_item_yellow);
            holder.describe.setText(UIUtils.getString(R.string.house_resource_follow));
            holder.result.setVisibility(View.VISIBLE);
        }

        holder.name.setText(model.operatingName);
        holder.result.setText(model.resultDesc);
        holder.date.setText(model.createTime);
        holder.status.setText(model.lifeCycleName);
    }

    /**
     * Returns false when mData is null, so every row then takes the yellow branch.
     */
    private boolean isLast(int position) {
        return mData != null && mData.size() - 1 == position;
    }

    public static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView describe;
        private TextView date;
        private TextView result;
        private TextView status;

        public ViewHolder(View view) {
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            describe = view.findViewById(R.id.tv_describe);
            date = view.findViewById(R.id.tv_date);
            result = view.findViewById(R.id.tv_result);
            status = view.findViewById(R.id.tv_status);
        }
    }

}
