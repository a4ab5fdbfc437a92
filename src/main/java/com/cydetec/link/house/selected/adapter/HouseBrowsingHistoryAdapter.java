/*
 * Binds browsing-history rows, each a house card from HouseListAdapter's holder plus a title tag
 * shown only on section-title items. The holder is cached in the view's tag, so recycled rows skip
 * findViewById. Booking items with appearance text get grey card text and a hidden select icon.
 * All other items get the default colours back, because a recycled view keeps the colours its
 * previous item set.
 */
package com.cydetec.link.house.selected.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.link.house.selected.bean.HouseBrowsingHistoryVo;

import java.util.List;

public class HouseBrowsingHistoryAdapter extends ResourceListAdapter<HouseBrowsingHistoryVo> {

    /**
     * Handed to every card on each bind; rows bound before setCallback keep the value they
     * received until they are bound again.
     */
    private CommonHouseCardView.Callback callback;

    public HouseBrowsingHistoryAdapter(Context context){
        super(context, R.layout.house_browsing_history_list_item);
    }

    @Override
    public void bindView(View view, int position, HouseBrowsingHistoryVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        if(item.isTitle) {
            holder.mTvTags.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(item.showTitle);
            holder.mTvTags.setText(item.showTitle);
        }else {
            holder.mTvTags.setVisibility(View.GONE);
        }
        // The third argument is true when the item either came from a booking or was entered as a
        // booking record.
        holder.mHouseCard.setData(item, true, item.isFromBookShow || item.isInputBookShow);
        holder.mHouseCard.setCallback(callback);
        // Greying needs both the booking flag and non-empty appearance text; a booking item with
        // empty text takes the restore branch and looks like a normal row.
        if (item.isFromBookShow && !TextUtils.isEmpty(item.apperanceText)) {
            SensitiveDataMonitor.monitor(item.apperanceText);
            holder.mHouseCard.mTvAppearance.setText(item.apperanceText);
            holder.mHouseCard.mIvSelectStatus.setVisibility(View.GONE);
            // 灰化
            holder.mHouseCard.mTvDate.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvName.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mHouseCard.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
        } else {
            SensitiveDataMonitor.monitor("");
            holder.mHouseCard.mTvAppearance.setText("");
            holder.mHouseCard.mIvSelectStatus.setVisibility(View.VISIBLE);
            // 恢复
            holder.mHouseCard.mTvDate.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mHouseCard.mTvName.setTextColor(UIUtils.getColor(R.color.main_text));
            holder.mHouseCard.mTvInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mHouseCard.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mHouseCard.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mHouseCard.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_ff614c));
            holder.mHouseCard.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_9399A5));
        }
    }
    public void setCallback(CommonHouseCardView.Callback callback) {
        this.callback = callback;
    }
    /**
     * Returns mData itself rather than a copy, so changes to it change the adapter's data.
     */
    public List<HouseBrowsingHistoryVo> getItems(){
        return mData;
    }

    /**
     * Adds the section title tag view to the base card holder.
     */
    public static class ViewHolder extends HouseListAdapter.ViewHolder {
        public TextView mTvTags;

        public ViewHolder(View view) {
            super(view);
            mTvTags = view.findViewById(R.id.tv_title_tag);
        }
    }
}
