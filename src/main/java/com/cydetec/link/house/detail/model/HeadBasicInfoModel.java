/*
 * Fills the header block of a house detail page from a BaseInfoItemVo. It shows the community
 * name, an optional quality score, a status badge and a row of colored tags. Each part is shown or
 * hidden from its own field, so one view holder can show any mix of them.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.BaseInfoItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class HeadBasicInfoModel extends OrdinaryAdapter.AbstractModelWrapper {
    private BaseInfoItemVo mBaseInfo;
    public HeadBasicInfoModel(BaseInfoItemVo vo) {
        mBaseInfo = vo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_basic_info_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView tvName = (TextView) holder.findViewById(R.id.tv_community_name);
        TextView tvScore = (TextView) holder.findViewById(R.id.tv_house_quality_score);
        TextView tvPoint = (TextView) holder.findViewById(R.id.tv_house_quality_score_unit);
        SelfDesignTextView tvStatus = (SelfDesignTextView) holder.findViewById(R.id.tv_house_status);
        FlowLayout tagLayout = (FlowLayout) holder.findViewById(R.id.tag_layout);

        tvName.setText(mBaseInfo.name);

        // The score and its unit are shown or hidden together, so a unit never appears without a
        // number.
        if(TextUtils.isEmpty(mBaseInfo.qualityScore)) {
            tvScore.setVisibility(View.GONE);
            tvPoint.setVisibility(View.GONE);
        } else {
            tvScore.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.VISIBLE);
            tvScore.setText(mBaseInfo.qualityScore);
        }

        // Only status values 3 and 1 get a badge, each with its own label string and solid color.
        // Any other status hides the badge.
        if(mBaseInfo.status == 3){
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(UIUtils.getString(R.string.house_label_deal));
            tvStatus.setSolidColor(R.color.color_fa5741).build();
        } else if(mBaseInfo.status == 1){
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(UIUtils.getString(R.string.house_label_out));
            tvStatus.setSolidColor(R.color.color_D2D2D2).build();
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        if(CollectionUtil.isEmpty(mBaseInfo.tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed first, so binding again does not stack duplicate tags. A
            // TagColorView is then built for each tag, in list order, using the application
            // context.
            tagLayout.removeAllViews();
            int size = mBaseInfo.tags.size();
            for (int i = 0; i < size; i++) {
                TagItemVo tag = mBaseInfo.tags.get(i);
                TagColorView colorView = new TagColorView(LibConfig.getContext(), tag);
                tagLayout.addView(colorView);
            }
        }
    }
}
