/*
 * Presenter contract for loading the banner list with a search string.
 */
package com.cydetec.link.house.list.presenter;

public interface IHouseBannerListPresenter extends IHouseBasePresenter {
    void getHouseBannerList(String searchInfo);
}
