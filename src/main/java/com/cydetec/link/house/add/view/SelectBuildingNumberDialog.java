/*
 * List dialog for choosing a building: the BaseDialog base takes the list and the current
 * position, and initAdapter supplies an adapter that renders each BuildingInfoVo. Each row shows
 * the trimmed building name, in the main colour when its position equals currentPosition, and a
 * "to be certified" tag when the building's state is 0.
 */
package com.cydetec.link.house.add.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelectBuildingNumberDialog extends BaseDialog<BuildingInfoVo> {

    public SelectBuildingNumberDialog (Context context, int theme, List<BuildingInfoVo> dataList, int currentPosition) {
        super(context, theme, dataList, currentPosition);
    }

    @Override
    protected BaseDialogListAdapter<BuildingInfoVo> initAdapter() {
        return new SelectBuildingNumberDialog.SelectBuildingNumberAdapter(getContext());
    }

    private class SelectBuildingNumberAdapter extends BaseDialogListAdapter<BuildingInfoVo> {

        public SelectBuildingNumberAdapter(Context context) {
            super(context);
        }

        @Override
        protected String getItemData(BuildingInfoVo item) {
            return item.name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reports the row to the analytics bridge before it is built.
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            SelectBuildingNumberAdapter.ItemHolder holder;
            // Rows are recycled: a new row gets an ItemHolder stored as its tag, and a reused row
            // takes the holder back from its tag, so the view lookups in ItemHolder run once per
            // row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.building_num_dialog_list_item, parent, false);
                holder = new SelectBuildingNumberAdapter.ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SelectBuildingNumberAdapter.ItemHolder) convertView.getTag();
            }

            BuildingInfoVo item = getItem(position);

            // 展示名字
            holder.tv_item.setText(StringUtil.trim(getItemData(item)));
            // Both colours are set explicitly because a recycled row may still carry the highlight
            // of another position.
            if (currentPosition == position) {
                holder.tv_item.setTextColor(UIUtils.getColor(R.color.main_color));
            }else{
                holder.tv_item.setTextColor(UIUtils.getColor(R.color.new_mid_black));
            }

            // 展示状态

            if (item.state == 0) {
                holder.tag.setTag(UIUtils.createSimpleTagItemVo(R.string.to_be_certified));
                holder.tag.setVisibility(View.VISIBLE);
            }else{
                holder.tag.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the name text view and the status tag of one row layout.
         */
        private class ItemHolder {
            public TextView tv_item;
            public TagColorView tag;

            public ItemHolder(View holder) {
                tv_item = holder.findViewById(R.id.tv_item);
                tag = holder.findViewById(R.id.tag);
            }
        }

    }

}
