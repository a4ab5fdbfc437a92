/*
 * List adapter that shows each house in a CommonHouseCardView inside a fixed item layout. bindView
 * calls the static helpers, which reuse a ViewHolder kept in the view's tag, hand the item to the
 * card, and post an exposure statistic carrying the house code on every bind.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.CommonHouseCardView;

import java.util.HashMap;
import java.util.Map;

public class HouseListAdapter extends ResourceListAdapter<HouseSourceListVo> {

    public HouseListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @Override
    public void bindView(View view, int i, HouseSourceListVo houseSourceListVo) {
        bindValueToView(mContext, view, houseSourceListVo);
    }

    /**
     * Static so other adapters can bind the same layout; the holder is created and stored in the
     * tag only the first time a view is seen.
     */
    public static void bindValueToView(Context context, View view, HouseSourceListVo houseListVo) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(context, holder, houseListVo);
    }

    /**
     * The cast requires vh to be this class's ViewHolder, as produced by bindValueToView.
     */
    public static void bindValueToViewHolder(Context context, RecyclerView.ViewHolder vh, HouseSourceListVo houseListVo) {
        ViewHolder holder = ((ViewHolder) vh);
        holder.mHouseCard.setData(houseListVo);

        // Runs on every bind, so a house scrolled back into view posts its exposure again.
        Map<String, Object> map = new HashMap<>(1);
        map.put("house_code", houseListVo.houseID);
        DigStatisticsManager.post("10596", "AppModuleExpo", map);
    }

    /**
     * Keeps the card view found once in the item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonHouseCardView mHouseCard;

        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);

            mHouseCard = (CommonHouseCardView) view.findViewById(R.id.view_house_card);
        }
    }
}
