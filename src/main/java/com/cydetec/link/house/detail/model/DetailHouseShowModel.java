/*
 * Binds one showing record to a row. The time, feedback, name and companions each go to their own
 * text line. A tag layout holds one TagColorView per tag. When all four texts and the tag list are
 * empty, the default title takes the place of the content. Otherwise, each text line is set
 * through the empty-hiding helper and the tags are rebuilt.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseShowItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DetailHouseShowModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseShowItemVo mShowItemVo;

    public DetailHouseShowModel(HouseShowItemVo showItemVo) {
        this.mShowItemVo = showItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_show_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null vo returns before any view is touched, so the row keeps its previous binding.
        if (mShowItemVo == null) {
            return;
        }
        // 带看暂无数据时展示默认文案
        TextView mDefaultTextTV = holder.findViewById(R.id.house_show_item_default_tv);
        // All five fields must be empty for the default text. For example, a showingTime of
        // "10:00" with the rest empty hides the default and shows only the time line. With all
        // five empty, only defaultTitle remains visible, since the text lines are then hidden as
        // empty.
        if (TextUtils.isEmpty(mShowItemVo.showingTime) && TextUtils.isEmpty(mShowItemVo.feedback)
                && TextUtils.isEmpty(mShowItemVo.showingName) && TextUtils.isEmpty(mShowItemVo.companions)
                && CollectionUtil.isEmpty(mShowItemVo.tags)) {
            mDefaultTextTV.setVisibility(View.VISIBLE);
            mDefaultTextTV.setText(mShowItemVo.defaultTitle);
        } else {
            mDefaultTextTV.setVisibility(View.GONE);
        }

        TextView mShowItemTimeTv = holder.findViewById(R.id.house_show_item_time_tv);
        TextView mShowItemFeedbackTv = holder.findViewById(R.id.house_show_item_feedback_tv);
        TextView mShowItemNameTv = holder.findViewById(R.id.house_show_item_name_tv);
        TextView mShowItemCompanionTv = holder.findViewById(R.id.house_show_item_companion_tv);
        TagLayout mShowItemTag =  holder.findViewById(R.id.house_show_item_tag);
        //设置文本，为空时隐藏
        UIUtils.setTextEmptyGone(mShowItemTimeTv, mShowItemVo.showingTime);
        UIUtils.setTextEmptyGone(mShowItemFeedbackTv, mShowItemVo.feedback);
        UIUtils.setTextEmptyGone(mShowItemNameTv, mShowItemVo.showingName);
        UIUtils.setTextEmptyGone(mShowItemCompanionTv, mShowItemVo.companions);

        //设置tag
        if(CollectionUtil.isNotEmpty(mShowItemVo.tags)) {
            mShowItemTag.setVisibility(View.VISIBLE);
            // Rows are recycled, so clearing first stops tags from an earlier record from piling
            // up next to the new ones.
            mShowItemTag.removeAllViews();
            for (TagItemVo tagItemVo : mShowItemVo.tags) {
                // Each tag view is built with the library's global context, not the holder's, and
                // takes its look from its TagItemVo.
                mShowItemTag.addView(new TagColorView(LibConfig.getContext(),tagItemVo));
            }
        } else {
            mShowItemTag.setVisibility(View.GONE);
        }
    }
}
