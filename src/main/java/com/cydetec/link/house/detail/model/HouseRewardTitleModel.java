/*
 * Binds the header row of a reward section: a title and an HTML description taken from the shared
 * reward info.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseRewardInfoVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * <p>
 * 征集任务列表title Model层
 * </p>
 */

public class HouseRewardTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Read without a null check in bindData; getModels only builds this model after confirming
     * that the info and its mission list are present.
     */
    private HouseRewardInfoVo mRewardInfoVo;

    public HouseRewardTitleModel(HouseRewardInfoVo rewardInfoVo){
        mRewardInfoVo = rewardInfoVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_reward_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        TextView tvDescription = (TextView) holder.findViewById(R.id.tv_description);

        UIUtils.setTextEmptyGone(tvTitle, mRewardInfoVo.title);
        UIUtils.setTextFromHtml(tvDescription, mRewardInfoVo.description);
    }
}
