/*
 * Shows one mission of a reward info object as a row: main text, an end picture, a link and an
 * HTML description. getModels adds one such model per mission index after a HouseRewardTitleModel,
 * and all of them share the same info object. The index decides which mission is bound and how
 * much bottom spacing the row gets.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.HouseRewardInfoVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * <p>
 * 征集任务列表Item基本信息 Model层
 * </p>
 */

public class HouseRewardItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Shared with the sibling rows; missionList is read at bind time, not at construction.
     */
    private HouseRewardInfoVo mRewardInfoVo;
    private int mIndex;

    public HouseRewardItemModel(HouseRewardInfoVo rewardInfoVo, int index) {
        mRewardInfoVo = rewardInfoVo;
        mIndex = index;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_reward_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView tvMainText = (TextView) holder.findViewById(R.id.tv_main_text);
        final ImageView ivEndPic = (ImageView) holder.findViewById(R.id.iv_end_pic);
        TextView tvLinkText = (TextView) holder.findViewById(R.id.tv_link_text);
        final TextView tvDescription = (TextView) holder.findViewById(R.id.tv_description);

        // Returns before touching the views when the info object, its mission list or the index
        // does not match, so a shorter list cannot lead to an out-of-range read.
        if (mRewardInfoVo == null || CollectionUtil.isEmpty(mRewardInfoVo.missionList) || mIndex >= mRewardInfoVo.missionList.size()) {
            return;
        }
        final HouseRewardInfoVo.Mission mission = mRewardInfoVo.missionList.get(mIndex);

        tvMainText.setText(mission.mainText);
        ImageUtil.loadCenterInside(ivEndPic.getContext(), mission.endPic,
                R.drawable.img_default, R.drawable.img_default, ivEndPic);
        tvLinkText.setText(mission.urlText);
        tvLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further. Otherwise the
                // mission url is opened, and urlDig is posted under the key evtId when it has
                // entries.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                SchemeAction.doUriAction(v.getContext(), mission.url);
                if (mission.urlDig != null && mission.urlDig.size() > 0) {
                    HouseDigStaticsManager.postDigMapInfo(mission.urlDig, "evtId");
                }
            }
        });

        UIUtils.setTextFromHtml(tvDescription, mission.subText);

        // The last mission gets no bottom padding and every other mission gets 16dp; for example,
        // with three missions, indices 0 and 1 get 16dp and index 2 gets 0.
        if (mIndex == mRewardInfoVo.missionList.size() - 1) {
            setPaddingBottom(tvDescription, 0);
        } else {
            setPaddingBottom(tvDescription, 16);
        }
    }

    /**
     * Replaces only the bottom padding, converting the dp value with dip2px and keeping the other
     * three sides as they are.
     */
    private void setPaddingBottom(TextView view, int paddingBottom) {
        // The current paddings are already in pixels; only the bottom value is given in dp.
        view.setPadding(view.getPaddingLeft()
                , view.getPaddingTop()
                , view.getPaddingRight()
                , UIUtils.dip2px(view.getContext(), paddingBottom));
    }
}
