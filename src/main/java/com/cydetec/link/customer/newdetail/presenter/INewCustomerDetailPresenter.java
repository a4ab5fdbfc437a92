/*
 * Declares the contract for the presenter of the whole customer detail page, which owns the shared
 * model list. Section presenters are located in that list with findPositionByPresenter. Models are
 * added, inserted before a position, notified or removed by position. loadApi and loadMoreButton
 * start loading the page data and the more-button data. Flags such as moveAgain, clickedTab and
 * isSwipeRefresh are read and written through paired getters and setters.
 */
package com.cydetec.link.customer.newdetail.presenter;

import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;
import com.cydetec.link.customer.newdetail.entity.BaseInfoItem;
import com.cydetec.link.customer.newdetail.presenter.impl.BaseNewCustomerDetailPresenterImpl;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public interface INewCustomerDetailPresenter extends ILifeRecyclePresenter {

    String getCustomerId();

    String getCustomerUcId();

    String getCustomerName();

    int findBottomBtnPositionByType(String type);

    int getModelCount();

    boolean isContainModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * Takes the concrete BaseNewCustomerDetailPresenterImpl rather than an interface, so callers
     * must pass that class or a subclass of it.
     */
    int findPositionByPresenter(BaseNewCustomerDetailPresenterImpl presenter);

    void setIsSwipeRefresh(boolean isSwipeRefresh);

    boolean isRetryBaseApi();

    boolean isRetryMoreButtonApi();

    boolean isMoveAgain();

    void setMoveAgain(boolean moveAgain);

    boolean isClickedTab();

    void setClickedTab(boolean clickedTab);

    void addModel(OrdinaryAdapter.AbstractModel<?> model);

    void addIndicatorModel(OrdinaryAdapter.AbstractModel<?> model);

    void addModel(OrdinaryAdapter.AbstractModel<?> model, int position);

    void notifyModel(OrdinaryAdapter.AbstractModel<?> model);

    void removeModel(int position);

    /**
     * Removes itemCount models starting at position, unlike removeModel, which removes one.
     */
    void removeModels(int position, int itemCount);

    void addModels(List<OrdinaryAdapter.AbstractModel<?>> models);

    void loadApi();

    void showInputBookShowPopWindow();

    void loadMoreButton();

    void onSingleColumnClickAction(String url, int dcConfigType);

    void onBottomBtnClickAction(BaseInfoItem.ItemVo item);

    void switchNewOrOldDetail();

    void onMoreItemClick(CommonDetailMoreAuthVo moreItemClickAction);

    void insertModelsBefore(List<OrdinaryAdapter.AbstractModel<?>> models, int position);
}
