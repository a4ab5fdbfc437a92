/*
 * Shows one follow-up record as a row with a description, title, subtitle and a right-side label
 * icon. The record can be read back through getFollowInfo.
 */
package com.cydetec.link.house.detail.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.FollowInfoItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FollowItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    private FollowInfoItemVo mFollowInfo;

    public FollowItemModel(FollowInfoItemVo vo) {
        mFollowInfo = vo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_follow_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // This bind does not call super.bindData, unlike the other models here. It only fills the
        // row's views.
        TextView detailTv = (TextView) holder.findViewById(R.id.follow_detail_tv);
        TextView nameTv = (TextView) holder.findViewById(R.id.follow_name_tv);
        TextView timeTv = (TextView) holder.findViewById(R.id.follow_time_tv);
        ImageView labIv = (ImageView) holder.findViewById(R.id.follow_right_icon);
        // The label icon is loaded scaled to fit inside the view, and null is passed for both
        // optional loader arguments.
        ImageUtil.loadCenterInside(labIv.getContext(), mFollowInfo.labPicUrl, null, null, labIv);
        detailTv.setText(mFollowInfo.desc);
        nameTv.setText(mFollowInfo.title);
        timeTv.setText(mFollowInfo.subTitle);
    }

    public FollowInfoItemVo getFollowInfo() {
        return mFollowInfo;
    }
}
