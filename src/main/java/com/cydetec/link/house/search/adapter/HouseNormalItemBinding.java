/*
 * Default list row that hands a plain house item to a CommonHouseCardView. It takes every item
 * that is neither a HouseListOtherTypeVo nor a HouseSourceBannerVo, so it covers whatever the
 * special bindings do not.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;

/**
 * 功能：房源列表itemDelegate
 */
public class HouseNormalItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_rv_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo o, int position) {
        // A null item also passes, since instanceof is false for null.
        return !(o instanceof HouseListOtherTypeVo) && !(o instanceof HouseSourceBannerVo);
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo houseSourceListVo, int position) {
        // The card takes the whole item and fills itself.
        CommonHouseCardView houseCard = (CommonHouseCardView) holder.getView(R.id.view_house_card);
        houseCard.setData(houseSourceListVo);
    }
}
