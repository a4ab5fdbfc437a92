/*
 * Shows house cards, each with a selection icon. On every bind the checked state is worked out
 * again by matching houseID against the list from Callback.getSelectList. Tapping the icon posts a
 * HouseSelectVoEvent with the house and its checked flag from that bind; the adapter does not
 * change the selection itself. Houses marked isFromBookShow that have appearance text are shown
 * greyed out and with no selection icon.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseSelectAdapter extends ResourceListAdapter<HouseVoteSelectListVo> {

    private Callback mCallback;

    /**
     * Supplies the current selection, which is read again on each bind instead of being kept in
     * the adapter.
     */
    public interface Callback {
        public List<HouseSourceListVo> getSelectList();
    }

    public HouseSelectAdapter(Context context, Callback callback) {
        super(context, R.layout.cu_house_list_item);
        // Rejected here because bindView calls the callback on every row.
        if (callback == null) {
            throw new IllegalArgumentException("the callback can not be null!");
        }
        mCallback = callback;
    }


    @Override
    public void bindView(View view, int position, final HouseVoteSelectListVo item) {

        // The tag is null for a fresh view; the holder is then created and stored once, as in the
        // other adapters.
        HouseCardHolder holder = (HouseCardHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new HouseCardHolder(view);
            view.setTag(holder);
        }

        HouseCardHolder.bindValueToViewHolder(mContext, holder, item.houseInfo);

        holder.mIvAlpha.setVisibility(View.VISIBLE);
        holder.mIvSelectStatus.setVisibility(View.VISIBLE);
        // Reset first so a stale true from an earlier bind never survives. The loop then stops at
        // the first house whose houseID matches. TextUtils.equals treats two null ids as equal.
        item.isChecked = false;
        List<HouseSourceListVo> selectList = mCallback.getSelectList();
        for (HouseSourceListVo voteSelectListVo : selectList) {
            if (TextUtils.equals(voteSelectListVo.houseID, item.houseInfo.houseID)) {
                item.isChecked = true;
                break;
            }
        }
        // The icon always reflects the isChecked value just computed.
        holder.mIvSelectStatus.setImageResource(item.isChecked ? R.drawable.house_select_checked_status : R.drawable.ic_select_unchecked_status);

        holder.mIvSelectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The event carries isChecked as it was at bind time, meaning the state before
                // this tap. The event's receiver decides what to change.
                PluginEventBusUtil.post(new HouseSelectVoEvent(item.houseInfo, item.isChecked));
            }
        });

        // Rows that meet this condition lose their selection icon even though it was made visible
        // earlier in this method.
        if (item.houseInfo != null && item.houseInfo.isFromBookShow && !TextUtils.isEmpty(item.houseInfo.apperanceText)) {
            holder.mTvAppearance.setText(item.houseInfo.apperanceText);
            holder.mIvSelectStatus.setVisibility(View.GONE);
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvBookShowInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
            holder.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_CCCCCC));
        } else {
            // Restores the normal text and colors, because a recycled row may still carry the
            // greyed styling from another house.
            holder.mTvAppearance.setText("");
            holder.mIvSelectStatus.setVisibility(View.VISIBLE);
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.main_text));
            holder.mTvInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mTvBookPublishSplit.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mTvBookShowInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mTvPublishInfo.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            holder.mTvPrice.setTextColor(UIUtils.getColor(R.color.color_ff614c));
            holder.mTvUnitPrice.setTextColor(UIUtils.getColor(R.color.color_9399A5));
        }
    }
}
