package com.cydetec.link.house.detail.presenter;

/**
 * 房源详情Tabview 管理类
 */
public interface IHouseDetailTabPresenter extends IBaseHouseDetailTabPresenter {
}
