/*
 * Binds a HouseNewDetailCardVo to a card header row: title, subtitle and description text, plus a
 * right arrow shown only when the card has a url. getActionUrl and getExtData give callers the
 * card's url and extra data map.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.Map;

public class DetailCardTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseNewDetailCardVo mCardVo;

    public DetailCardTitleModel(HouseNewDetailCardVo cardVo) {
        this.mCardVo = cardVo;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_card_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView commonTitleTv = holder.findViewById(R.id.common_card_title);
        TextView subTitleTv = holder.findViewById(R.id.common_card_sub_title);
        TextView messageTV = holder.findViewById(R.id.common_card_desc);
        ImageView ivArrow = holder.findViewById(R.id.common_card_iv_arrow);

        // The views are looked up before this check, but with no card nothing is set, so the row
        // keeps whatever was last bound to them.
        if (mCardVo == null) return;
        commonTitleTv.setText(mCardVo.desTitle);
        subTitleTv.setText(mCardVo.subTitle);
        messageTV.setText(mCardVo.desc);

        // 有跳转链接时才展示右侧箭头
        if (!TextUtils.isEmpty(mCardVo.url)) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Both accessors read mCardVo with no null check, unlike bindData, so they need a non-null
     * card.
     */
    public String getActionUrl() {
        return mCardVo.url;
    }

    public Map<String, Object> getExtData() {
        return mCardVo.extData;
    }
}
