/*
 * Callback through which a view is handed a list result of king promotion entries.
 */
package com.cydetec.link.house.list.view;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.link.house.list.model.bean.HouseKingPromotionVo;

public interface IHouseKingPromotion {
    void onGetKingPromotionList(ListVo<HouseKingPromotionVo> listVo);
}
