/*
 * Shows HouseSelectListVo items in house-card rows for a selection list. bindView creates and
 * caches a HouseListAdapter.ViewHolder the first time a view is bound. It passes the item and the
 * shared card callback to the card, then picks one of two styles. Book-show items that have
 * appearance text are greyed out, show that text and hide the selection mark. All other items get
 * the normal colours and a visible mark. Rows are reused, so each branch sets the same set of
 * fields, and no row keeps the previous item's look.
 */
package com.cydetec.link.house.selected.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.search.adapter.HouseListAdapter;

import java.util.List;

public class HouseSelectListAdapter extends ResourceListAdapter<HouseSelectListVo> {

    private CommonHouseCardView.Callback callback;

    /**
     * Returns the mData field itself rather than a copy, so the caller's changes reach the
     * adapter's data.
     */
    public List<HouseSelectListVo> getItems() {
        return mData;
    }

    public HouseSelectListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @Override
    public void bindView(View view, int position, HouseSelectListVo houseSelectListVo) {
        HouseListAdapter.ViewHolder viewHolder = (HouseListAdapter.ViewHolder) view.getTag();
        // A fresh view has no tag yet. The holder is built once and kept on the view for later
        // binds.
        if (null == viewHolder) {
            viewHolder = new HouseListAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The true flag is passed to every row this adapter binds.
        viewHolder.mHouseCard.setData(houseSelectListVo, true);
        // Rows take the callback held at bind time, so call setCallback before the list is bound,
        // or those rows keep a null callback.
        viewHolder.mHouseCard.setCallback(callback);
        // Both conditions must hold. An item with isFromBookShow true but empty apperanceText
        // takes the normal branch below.
        if (houseSelectListVo.isFromBookShow && !TextUtils.isEmpty(houseSelectListVo.apperanceText)) {
            viewHolder.mHouseCard.mTvAppearance.setText(houseSelectListVo.apperanceText);
            viewHolder.mHouseCard.mIvSelectStatus.setVisibility(View.GONE);
            viewHolder.mHouseCard.mTvDate.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));

            viewHolder.mHouseCard.mTvName.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            viewHolder.mHouseCard.mTvInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            viewHolder.mHouseCard.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            viewHolder.mHouseCard.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            viewHolder.mHouseCard.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            viewHolder.mHouseCard.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
        } else {
            // Clears the text and restores colours that a greyed-out item may have left on this
            // reused row.
            viewHolder.mHouseCard.mTvAppearance.setText("");
            viewHolder.mHouseCard.mIvSelectStatus.setVisibility(View.VISIBLE);
            viewHolder.mHouseCard.mTvDate.setTextColor(UIUtils.getColor(R.color.main_text_sub));

            viewHolder.mHouseCard.mTvName.setTextColor(UIUtils.getColor(R.color.main_text));
            viewHolder.mHouseCard.mTvInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            viewHolder.mHouseCard.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            viewHolder.mHouseCard.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            viewHolder.mHouseCard.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_ff614c));
            viewHolder.mHouseCard.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_9399A5));
        }
    }

    public void setCallback(CommonHouseCardView.Callback callback) {
        this.callback = callback;
    }
}
