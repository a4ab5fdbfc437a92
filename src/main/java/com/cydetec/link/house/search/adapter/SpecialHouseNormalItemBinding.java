/*
 * Binds each list item as a HouseForeclosureCardView. isForViewType accepts any item that is
 * neither a HouseListOtherTypeVo nor a HouseSourceBannerVo, and convert hands the whole item to
 * the card's setData.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.view.detail.HouseForeclosureCardView;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;

class SpecialHouseNormalItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    @Override
    public int getLayoutId() {
        return R.layout.house_foreclosure_card_view;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // Matching works by exclusion, so a plain HouseSourceListVo, or any new subtype not named
        // here, is claimed by this delegate.
        return !(item instanceof HouseListOtherTypeVo) && !(item instanceof HouseSourceBannerVo);
    }

    @Override
    public void convert(BaseRvViewHolder baseRvViewHolder, HouseSourceListVo item, int position) {
        // The card view is looked up by id in the foreclosure card layout.
        HouseForeclosureCardView view = baseRvViewHolder.getView(R.id.view_house_card);
        view.setData(item);
    }
}
