/*
 * Binds a banner item that carries data to a card view in the house search list. The item
 * qualifies only when it is a HouseSourceBannerVo whose isHasData() is true. convert then casts it
 * and copies name, applicant, district, layout, area, floor, selling point, prices, image and
 * spread label onto the card.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.list.customview.HouseBannerCardView;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;

public class HouseBannerItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    @Override
    public int getLayoutId() {
        return R.layout.house_source_banner_list_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo listVo, int position) {
        // The hasData test splits banner items between this binding and HouseBannerPicItemBinding,
        // which admits exactly the opposite case, so each banner item matches one of the two.
        return listVo instanceof HouseSourceBannerVo && ((HouseSourceBannerVo) listVo).isHasData();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo listVo, int position) {
        HouseBannerCardView card = (HouseBannerCardView) holder.getView(R.id.hc_house_banner_card);
        // The cast holds because this binding is only chosen for items that passed isForViewType.
        HouseSourceBannerVo data = ((HouseSourceBannerVo) listVo);
        card.setHouseName(data.name);
        card.setHouseApply(data.getApplyPersonName());
        card.setHouseDistrict(data.getBusinessDistrict());
        // Area and the two prices are turned into text with String.valueOf before reaching the
        // card, which takes strings.
        card.setHouseItemInfo(data.getHouseLayout(), String.valueOf(data.area), data.floorInfo);
        card.setSellPoint(data.getSellingPoint());
        card.setTotalPrice(String.valueOf(data.totalPrice));
        card.setUnitPrice(String.valueOf(data.price));
        card.fillItemDisplay(data.imgUrl);
        card.setSpreadLabel(data.getSpreadLabel().text, data.getSpreadLabel().color);
    }
}
