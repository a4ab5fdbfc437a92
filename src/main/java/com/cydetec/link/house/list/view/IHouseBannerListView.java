/*
 * View callback that receives the loaded banner list from the presenter.
 */
package com.cydetec.link.house.list.view;

import com.cydetec.link.house.list.model.bean.HouseSourceBannerListVo;

public interface IHouseBannerListView extends IHouseBaseView {
    void onGetHouseBannerList(HouseSourceBannerListVo houseSourceBannerListVo);
}
