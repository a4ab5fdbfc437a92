/*
 * Places the "guess you like" title row for HouseListOtherTypeVo items flagged as text items. Its
 * layout is used as it is, with no data bound.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;

/**
 * 功能：猜你喜欢文字itemDelegate
 */
public class HouseRecommendTitleBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_text_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo o, int position) {
        return o instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) o).isTextItem();
    }

    /**
     * Left empty because the row shows only what its layout holds.
     */
    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo houseSourceListVo, int position) {

    }
}
