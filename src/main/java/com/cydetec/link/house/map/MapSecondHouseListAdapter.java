/*
 * Binds map-result rows of second-hand houses: cover image, title, a joined info line, colored
 * tags and prices. bindView goes through bindValueToView, which finds or creates the ViewHolder in
 * the row's tag. bindValueToViewHolder then fills every view from the item. The delType string
 * fixed at construction is checked when each row is bound and decides, together with unitPrice,
 * whether the per-unit price appears.
 */
package com.cydetec.link.house.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;

import java.util.List;

public class MapSecondHouseListAdapter extends ResourceListAdapter<MapSecondHouseListVo> {
    /**
     * Compared with the string "2" for each row. When it matches, the per-unit price is hidden
     * whatever unitPrice holds. Any other value, null included, leaves the choice to unitPrice.
     */
    private String mDelType;

    public MapSecondHouseListAdapter(Context context, String delType) {
        super(context, R.layout.house_source_map_second_house_list_item);
        mDelType = delType;
    }

    @Override
    public void bindView(View view, int index, MapSecondHouseListVo data) {
        // mContext is inherited from ResourceListAdapter, since this class declares no such field.
        bindValueToView(mContext, view, data);
    }

    private void bindValueToView(Context context, View contentView, MapSecondHouseListVo houseListVo) {
        // A view without a tag gets a new ViewHolder stored as its tag, so the six findViewById
        // lookups run once per row view.
        ViewHolder viewHolder = (ViewHolder) contentView.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.inject(contentView);
            contentView.setTag(viewHolder);
        }
        bindValueToViewHolder(context, viewHolder, houseListVo);
    }

    private void bindValueToViewHolder(Context context, final ViewHolder viewHolder, final MapSecondHouseListVo houseListVo) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (houseListVo == null) {
            return;
        }

        ImageUtil.loadCenterCrop(context,
                UriUtil.getImageUrlForHouseList(houseListVo.titleImage),
                R.drawable.img_default, R.drawable.img_default, viewHolder.mapHouseIv);

        // The trimmed code is used only when title is null or empty, appended to a fixed prefix.
        // For example, an empty title with code " 123 " shows the prefix followed by 123.
        String housedelCode = StringUtil.trim(houseListVo.housedelCode);
        if (!TextUtils.isEmpty(houseListVo.title)) {
            viewHolder.mapHouseTitleTv.setText(houseListVo.title);
        } else {
            viewHolder.mapHouseTitleTv.setText("房源编号" + housedelCode);
        }

        String unitType = houseListVo.unitType;
        // buildArea is turned into a string and passed through MathUtil.subZeroArea. unitType and
        // orientation are joined as they are, so a null one prints as "null" between the dot
        // separators.
        String buildArea = MathUtil.subZeroArea(String.valueOf(houseListVo.buildArea));
        String orientation = houseListVo.orientation;

        viewHolder.mapHouseInfoTv.setText(unitType + " · " + buildArea + "平 · " + orientation);

        // Old tag views are removed first because the layout may belong to a reused row. Each
        // CustomerTag's name and three colors are then copied into a TagItemVo and drawn as a
        // TagColorView.
        viewHolder.mapHouseTagLayout.removeAllViews();
        List<CustomerTag> tags = houseListVo.tags;
        if (tags != null && tags.size() != 0) {
            viewHolder.mapHouseTagLayout.setVisibility(View.VISIBLE);

            int size = tags.size();
            for (int i = 0; i < size; i++) {
                TagItemVo item = new TagItemVo();
                CustomerTag tag = tags.get(i);
                item.name = tag.name;
                item.color = tag.color;
                item.borderColor = tag.borderColor;
                item.backgroundColor = tag.backgroundColor;

                View tagView = new TagColorView(context, item);
                viewHolder.mapHouseTagLayout.addView(tagView);
            }
        } else {
            // A null or empty tag list sets GONE, so the empty layout takes no space.
            viewHolder.mapHouseTagLayout.setVisibility(View.GONE);
        }

        viewHolder.mapHousePriceTv.setText(houseListVo.totalPriceStr);

        // 出租房源不显示单价
        if (houseListVo.unitPrice != 0 && !TextUtils.equals(String.valueOf(2), mDelType)) {
            // Reached only when unitPrice is non-zero and delType is not "2". For example,
            // unitPrice 0, or delType "2" with any price, takes the GONE branch instead. The
            // number is formatted through a string resource.
            viewHolder.mapHousePerPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mapHousePerPriceTv.setText(mContext.getString(R.string.house_map_per_price_unit, houseListVo.unitPrice));
        } else {
            viewHolder.mapHousePerPriceTv.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mapHouseIv;
        TextView mapHouseTitleTv;
        TextView mapHouseInfoTv;
        TextView mapHousePriceTv;
        TextView mapHousePerPriceTv;
        TagLayout mapHouseTagLayout;

        /**
         * Plain factory for the constructor, used by bindValueToView.
         */
        static ViewHolder inject(View contentView) {
            return new ViewHolder(contentView);
        }

        /**
         * Each field is looked up once by id from the row layout. If the layout lacks an id,
         * findViewById gives null for that field.
         */
        public ViewHolder(View contentView) {
            super(contentView);
            mapHouseIv = (ImageView) contentView.findViewById(R.id.map_result_house_iv);
            mapHouseTitleTv = (TextView) contentView.findViewById(R.id.map_result_house_id_tv);
            mapHouseInfoTv = (TextView) contentView.findViewById(R.id.map_result_house_info_tv);
            mapHousePriceTv = (TextView) contentView.findViewById(R.id.map_result_house_price_tv);
            mapHousePerPriceTv = (TextView) contentView.findViewById(R.id.map_result_house_per_price_tv);
            mapHouseTagLayout = (TagLayout) contentView.findViewById(R.id.map_result_house_tag_layout);
        }
    }

}
