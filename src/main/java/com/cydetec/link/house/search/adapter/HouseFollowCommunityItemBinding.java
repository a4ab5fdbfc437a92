/*
 * Binds the "follow community" row of the house list, filling a title built from the community
 * name, a description line and a follow button. The follow callback, change-type callback and a
 * flag for the change-type text are fixed at construction. When the flag is set and a change-type
 * callback exists, a click on that text is first offered to the analytics bridge, then logged as a
 * statistic, then forwarded to the callback.
 */
package com.cydetec.link.house.search.adapter;

import android.view.View;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.search.view.HouseFollowCommunityButton;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 功能：关注小区条目
 */
public class HouseFollowCommunityItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    /**
     * Passed to the follow button with the community info on every bind.
     */
    private HouseFollowCommunityButton.OnFollowClickCallback mCallback;
    private OnChangeFollowTypeClickCallback mChangeTypeCallback;
    /**
     * When false, the change-type text is hidden on every bind.
     */
    private boolean mChangeTypeTvFlag;

    /**
     * These values are copied once; later changes to the adapter's fields do not reach this
     * instance.
     */
    HouseFollowCommunityItemBinding(HouseFollowCommunityButton.OnFollowClickCallback callback, OnChangeFollowTypeClickCallback changeTypeCallback, boolean changeTypeTvFlag) {
        mCallback = callback;
        mChangeTypeCallback = changeTypeCallback;
        mChangeTypeTvFlag = changeTypeTvFlag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_follow_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo listVo, int position) {
        // Only HouseListOtherTypeVo items flagged as follow items take this row.
        return listVo instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) listVo).isFollowItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo listVo, int position) {
        // A null item leaves the row unbound.
        if (listVo == null) {
            return;
        }
        HouseListOtherTypeVo entity = ((HouseListOtherTypeVo) listVo);
        // The community name fills the string resource's format argument to build the title.
        holder.setText(R.id.tv_follow_community_title, UIUtils.getString(R.string.house_list_follow_community_title, entity.followCommunity.communityName));
        holder.setText(R.id.tv_follow_community_tip, entity.followCommunity.desc);
        HouseFollowCommunityButton button = (HouseFollowCommunityButton) holder.getView(R.id.btn_follow_community);
        button.setCommunityInfo(entity.followCommunity, mCallback);

        // With the flag true but no callback, the text stays visible and gets no listener from
        // this code.
        if (!mChangeTypeTvFlag) {
            holder.getView(R.id.tv_follow_community_set_type).setVisibility(View.GONE);
        } else if (mChangeTypeCallback != null) {
            holder.setOnClickListener(R.id.tv_follow_community_set_type, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge drops the click, so neither
                    // the statistic nor the callback runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The statistic is posted before the callback so it is recorded even if the
                    // callback changes the screen.
                    HouseDigStaticsManager.postHouseChangeFollowTypeClick();
                    mChangeTypeCallback.onChangeFollowTypeClick();
                }
            });
        }
    }

    public interface OnChangeFollowTypeClickCallback {
        void onChangeFollowTypeClick();
    }
}
