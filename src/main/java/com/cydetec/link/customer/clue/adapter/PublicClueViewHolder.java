/*
 * Looks up and fills the views of one clue list row from a ClueItemVo: name, demand, region
 * (falling back to a default string when empty), source, a level badge and a contact status that
 * appears only when present. The holder can wrap an existing row view or inflate its own, and both
 * paths share initView. The level badge is hidden when there is no level name. Otherwise its style
 * is chosen by clueLevelCode: "0" and "1" each have their own background and text colour, and any
 * other code, including null, gets the grey style.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueItemVo;

public class PublicClueViewHolder {
    private View mRootView;
    private TextView mTvClueName;
    private TextView mTvClueLevel;
    private TextView mTvClueDemand;
    private TextView mTvClueRegion;
    private TextView mTvClueSource;
    private TextView mTvClueContactStatuc;
    /**
     * Public so the list adapter can attach the dial click listener to this icon.
     */
    public ImageView mIvClueCall; // 呼叫
    private String mClueId;

    public PublicClueViewHolder(View view) {
        mRootView = view;
        initView();
    }

    public PublicClueViewHolder(Context context) {
        mRootView = LayoutInflater.from(context).inflate(
                R.layout.cu_item_public_clue, null);
        initView();
    }

    private void initView() {
        // With no root view none of the fields are looked up, and a later setData call would hit
        // null views.
        if (mRootView == null) {
            return;
        }
        mTvClueName = (TextView) mRootView.findViewById(R.id.tv_clue_name);
        mTvClueLevel = (TextView) mRootView.findViewById(R.id.tv_clue_level);
        mTvClueDemand = (TextView) mRootView.findViewById(R.id.tv_clue_demand);
        mTvClueRegion = (TextView) mRootView.findViewById(R.id.tv_clue_region);
        mTvClueSource = (TextView) mRootView.findViewById(R.id.tv_clue_source);
        mIvClueCall = (ImageView) mRootView.findViewById(R.id.iv_clue_call);
        mTvClueContactStatuc = (TextView) mRootView.findViewById(R.id.tv_clue_contact_statuc);
    }

    public void setData(ClueItemVo vo) {
        // A null item leaves the row showing whatever it held before, because nothing is cleared.
        if (vo == null) {
            return;
        }
        mClueId = vo.clueId;
        mTvClueName.setText(vo.clueName);
        mTvClueDemand.setText(vo.demand);
        mTvClueRegion.setText(TextUtils.isEmpty(vo.districtIntention) ? UIUtils.getString(R.string.cu_clue_item_dist_default) : vo.districtIntention);
        mTvClueSource.setText(vo.clueTypeName);
        if (TextUtils.isEmpty(vo.clueLevelName)) {
            mTvClueLevel.setVisibility(View.GONE);
        } else {
            mTvClueLevel.setVisibility(View.VISIBLE);
            mTvClueLevel.setText(vo.clueLevelName);
            // The level code is compared as a string; "0" and "1" each get their own style, and
            // any other value, including null, falls back to the grey badge.
            if ("0".equals(vo.clueLevelCode)) {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_yellow);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_ffa000));
            } else if ("1".equals(vo.clueLevelCode)) {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_b_level);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_0984f9));
            }else {
                mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_grey);
                mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_9297a6));
            }
        }

        // 展示联系状态
        if (!TextUtils.isEmpty(vo.contactStatus)) {
            mTvClueContactStatuc.setVisibility(View.VISIBLE);
            mTvClueContactStatuc.setText(vo.contactStatus);
        } else {
            mTvClueContactStatuc.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return mRootView;
    }
}
