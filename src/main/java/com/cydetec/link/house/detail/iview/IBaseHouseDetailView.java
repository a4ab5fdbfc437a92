/*
 * Declares what a house-detail screen offers its tab presenters. Presenters can be looked up by
 * indicator index, by adapter position, or as the last one. A card model can be checked for
 * presence and then refreshed in place. It is both a loading view and a view bound to
 * HouseNewDetailActivity.
 */
package com.cydetec.link.house.detail.iview;

import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.presenter.impl.BaseHouseDetailTabPresenterImpl;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * The two finder methods both take an int index, but one counts indicator entries and the other
 * counts adapter data positions, so the two must not be mixed up.
 */
public interface IBaseHouseDetailView extends ILoadingView, IView<HouseNewDetailActivity> {

    /**
     * @return 最后一个presenter
     */
    BaseHouseDetailTabPresenterImpl findLastPresenter();

    /**
     * 根据指示器的index获取对应的presenter
     */
    BaseHouseDetailTabPresenterImpl findPresenterByIndicator(final int index);

    /**
     * 根据当前index获取该数据是哪个presenter的
     */
    BaseHouseDetailTabPresenterImpl findPresenterByPosition(final int index);

    /**
     * @return 联动model个数
     */
    int getLinkedSize();

    /**
     * 根据model是否存在，更新刷新某一个卡片
     */
    void notifyModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * @return true:包含, false:不包含
     */
    boolean isContainModel(OrdinaryAdapter.AbstractModel<?> dstModel);
}
