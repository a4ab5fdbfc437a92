/*
 * Binds a list of houses shown on the map, each row with a toggle icon that adds the house to, or
 * removes it from, a match-house list on the server. The constructor parses the caller's demand
 * JSON once into mDemandInfo and tags it with source 5. Each click writes that row's housedelCode
 * into the same object as houseCode, posts it to the add or remove endpoint of MapApiService, then
 * deletes the key again. Each row's isAddShowing flag decides which request is sent and which icon
 * is drawn, and the click flips it right after the request is queued.
 */
package com.cydetec.link.house.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.BooleanVo;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class MapHouseListAddAdapter extends ResourceListAdapter<MapSecondHouseListVo> {
    private static final String ADD_SUCCESS_MSG = "已加入配房车";
    private static final String REMOVE_SUCCESS_MSG = "已移除配房车";
    private static final String DEMAND_INFO_EMPTY_MSG = "DemandInfo为空!";

    /**
     * Parsed demand JSON shared by every add and remove request from every row. It stays null when
     * parsing fails; the constructor then shows a toast, and addOrRemove returns early.
     */
    private JsonObject mDemandInfo;
    /**
     * Compared with "2" to decide whether the unit price line is hidden.
     */
    private String mDelType;

    public MapHouseListAddAdapter(Context context, String delType, String demandInfo) {
        super(context, R.layout.house_source_map_add_list_item);
        mDelType = delType;
        try {
            // Any parse failure, including malformed text or a JSON value that is not an object,
            // is swallowed here and leaves mDemandInfo null.
            mDemandInfo = new JsonParser().parse(demandInfo).getAsJsonObject();
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }

        if (mDemandInfo == null) {
            ToastUtilWrapper.toast(DEMAND_INFO_EMPTY_MSG);
        } else {
            // 添加source
            try {
                // Every request body built from this object carries source = 5.
                mDemandInfo.addProperty("source", 5);
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindView(View view, int position, MapSecondHouseListVo data) {
        bindValueToView(mContext, view, data);

    }

    private void bindValueToView(Context context, View lstItemView, MapSecondHouseListVo data) {
        // Reuses the holder cached in the view tag, so the findViewById lookups run only the first
        // time a given item view is bound.
        ViewHolder holder = (ViewHolder) lstItemView.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(lstItemView);
            lstItemView.setTag(holder);
        }

        bindValueToViewHolder(context, holder, data);
    }

    /**
     * A null item leaves the view untouched, so it keeps whatever the previous binding showed.
     */
    private void bindValueToViewHolder(Context context, final ViewHolder viewHolder, final MapSecondHouseListVo item) {
        if (item == null) {
            return;
        }

        // 封面
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrlForHouseList(item.titleImage),
                R.drawable.img_default, R.drawable.img_default, viewHolder.mapHouseIv);

        // 房源编号
        String houseDelCode = StringUtil.trim(item.housedelCode);
        // An empty or null title falls back to "房源编号" followed by houseDelCode.
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.mapHouseTitleTv.setText(item.title);
        } else {
            String houseId = String.format("房源编号%s", houseDelCode);
            viewHolder.mapHouseTitleTv.setText(houseId);
        }

        // 格式：3室1厅 · 90.1平 · 北/南
        String houseInfo = item.unitType +
                " · " + MathUtil.subZeroArea(String.valueOf(item.buildArea)) + "平" +
                " · " + item.orientation;
        // The info line joins unit type, area and orientation with " · ". A null unitType or
        // orientation prints as "null" through string concatenation.
        viewHolder.mapHouseInfoTv.setText(houseInfo);

        // tags
        viewHolder.mapHouseTagLayout.removeAllViews();
        // Old tag views are cleared first because the row view is reused. With no tags the layout
        // is hidden; otherwise one TagColorView is built per CustomerTag, copying its name and
        // three colours into a TagItemVo.
        List<CustomerTag> tags = item.tags;
        if (tags == null || tags.size() == 0) {
            viewHolder.mapHouseTagLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mapHouseTagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                CustomerTag vo = tags.get(i);
                View tagView;
                TagItemVo tagItemVo = new TagItemVo();
                tagItemVo.name = vo.name;
                tagItemVo.color = vo.color;
                tagItemVo.borderColor = vo.borderColor;
                tagItemVo.backgroundColor = vo.backgroundColor;
                tagView = new TagColorView(context, tagItemVo);
                viewHolder.mapHouseTagLayout.addView(tagView);
            }
        }

        // 价格
        viewHolder.mapHousePriceTv.setText(item.totalPriceStr);

        // 单价，delType为2时不显示
        if (item.unitPrice == 0 || TextUtils.equals(String.valueOf(2), mDelType)) {
            // The unit price is hidden when it is 0 or when mDelType equals "2"; otherwise it is
            // formatted into house_map_per_price_unit.
            viewHolder.mapHousePerPriceTv.setVisibility(View.GONE);
        } else {
            viewHolder.mapHousePerPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mapHousePerPriceTv.setText(
                    mContext.getString(R.string.house_map_per_price_unit, item.unitPrice));
        }

        // 圆形图标
        setIvIcon(viewHolder, item.isAddShowing);

        // A new listener is set on every bind so it captures this item and holder rather than
        // those of an earlier binding of the same view.
        viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge stops the click here, before any
                // request is sent or the icon changes.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // houseCode is written before the request is built from mDemandInfo and removed
                // afterwards, so the shared object does not keep this row's code. Example: with
                // isAddShowing true the add request is sent, the flag becomes false and the icon
                // switches to house_list_remove; the next click sends the remove request.
                addHouseIdToBean(item.housedelCode);
                addOrRemove(item.isAddShowing);
                item.isAddShowing = !item.isAddShowing;
                setIvIcon(viewHolder, item.isAddShowing);
                removeHouseIdFromBean();
            }
        });

    }

    /**
     * true shows the add drawable and false the remove drawable, matching the request the next
     * click will send.
     */
    private void setIvIcon(ViewHolder holder, boolean isAdd) {
        if (isAdd) {
            holder.addIv.setImageResource(R.drawable.house_list_add);
        } else {
            holder.addIv.setImageResource(R.drawable.house_list_remove);
        }
    }

    /**
     * If mDemandInfo is null, the NullPointerException is caught and printed, and addOrRemove then
     * shows the empty-demand toast.
     */
    private void addHouseIdToBean(String id) {
        try {
            mDemandInfo.addProperty("houseCode", id);
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
    }

    private void removeHouseIdFromBean() {
        try {
            mDemandInfo.remove("houseCode");
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
    }

    private void addOrRemove(boolean isAdd) {
        // With no demand info no request is sent, yet the click handler still flips the item's
        // flag and icon.
        if (mDemandInfo == null) {
            ToastUtilWrapper.toast(DEMAND_INFO_EMPTY_MSG);
            return;
        }

        HttpCall<Result<BooleanVo>> call;
        // true posts to addHouse and false to removeHouse. Both use the same body and a service
        // proxy created for this call.
        if (isAdd) {
            MapApiService service = ServiceGenerator.createService(MapApiService.class);
            call = service.postAddToMatchHouse(mDemandInfo);
            call.enqueue(new LinkCallbackAdapter<Result<BooleanVo>>(LibConfig.getContext()) {
                @Override
                public void onResponse(Result<BooleanVo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect is evaluated by the superclass onResponse. The success toast
                    // appears only when it is true after that handling.
                    if (!dataCorrect) {
                        return;
                    }
                    ToastUtilWrapper.toast(ADD_SUCCESS_MSG);
                }
            });
        } else {
            MapApiService service = ServiceGenerator.createService(MapApiService.class);
            call = service.postRemoveFromMatchHouse(mDemandInfo);
            call.enqueue(new LinkCallbackAdapter<Result<BooleanVo>>(LibConfig.getContext()) {
                @Override
                public void onResponse(Result<BooleanVo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    if (!dataCorrect) {
                        return;
                    }
                    ToastUtilWrapper.toast(REMOVE_SUCCESS_MSG);
                }
            });
        }
    }

    /**
     * Holds the seven views of house_source_map_add_list_item. bindValueToView stores it in the
     * item view's tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        static ViewHolder inject(View lstItemView) {
            ViewHolder holder;
            holder = new ViewHolder(lstItemView);
            return holder;
        }


        ImageView addIv;
        ImageView mapHouseIv;
        TextView mapHouseTitleTv;
        TextView mapHouseInfoTv;
        TagLayout mapHouseTagLayout;
        TextView mapHousePriceTv;
        TextView mapHousePerPriceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            addIv = itemView.findViewById(R.id.iv_add);
            mapHouseIv = itemView.findViewById(R.id.map_result_house_iv);
            mapHouseTitleTv = itemView.findViewById(R.id.map_result_house_id_tv);
            mapHouseInfoTv = itemView.findViewById(R.id.map_result_house_info_tv);
            mapHousePriceTv = itemView.findViewById(R.id.map_result_house_price_tv);
            mapHousePerPriceTv = itemView.findViewById(R.id.map_result_house_per_price_tv);
            mapHouseTagLayout = itemView.findViewById(R.id.map_result_house_tag_layout);
        }
    }
}
