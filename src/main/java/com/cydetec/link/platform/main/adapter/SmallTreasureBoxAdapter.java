/*
 * Binds box entries into a resource-list adapter built on item_small_treasure_box, loading each
 * entry's thumbnail into the row icon.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;

/**
 * 小型宝箱
 */
public class SmallTreasureBoxAdapter extends ResourceListAdapter<ConfigItemVo> {

    public SmallTreasureBoxAdapter(Context context) {
        super(context, R.layout.item_small_treasure_box);
    }

    @Override
    public void bindView(View view, int position, ConfigItemVo data) {
        // The holder is cached in the view's tag, so the icon lookup runs once per view and reused
        // views skip it.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Loads thumbnailUrl center-cropped and passes the same default box drawable for both
        // fallback images.
        ImageUtil.loadCenterCrop(mContext, data.thumbnailUrl,
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                viewHolder.ivIcon);
    }

    public static class ViewHolder {
        public ImageView ivIcon;

        public ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }

}
