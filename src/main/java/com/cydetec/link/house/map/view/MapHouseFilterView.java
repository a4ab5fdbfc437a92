/*
 * Builds the map's three filter tabs (price, room type, more) once the presenter delivers a
 * FilterBean, and hands their labels and popup views to HouseListFilterView. Calling setPresenter
 * starts the data request. The FilterBean then arrives through updateFilterMenuView, and only
 * after that do the three option views exist. Selections from the option views come back through
 * the FilterMenuUpdtateListener callbacks and are passed on to SecondHandHouseFilterListener.
 * After that the tab label is updated and the menu closes.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.contract.FilterMenuViewContract;
import com.cydetec.link.house.map.interf.FilterMenuUpdtateListener;
import com.cydetec.link.house.map.interf.SecondHandHouseFilterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapHouseFilterView implements FilterMenuViewContract.View, FilterMenuUpdtateListener {

    private Context mContext;
    private HouseListFilterView mView;
    private FilterOptionsView mPriceOptionsView;
    private FilterOptionsView mRoomOptionsView;
    private FilterOptionsView mMoreOptionsView;

    /**
     * popupViews and mHeaders are appended together in addFilterView, so index i of each refers to
     * the same tab. Neither list is ever cleared.
     */
    private List<View> popupViews = new ArrayList<>();
    private List<String> mHeaders = new ArrayList<>();

    private FilterMenuViewContract.Presenter mPresenter;

    private SecondHandHouseFilterListener mFilterListener;

    /**
     * A delType of "1" labels the price tab as sale price. Any other value labels it as rent.
     */
    private String mDelType;

    public MapHouseFilterView(HouseListFilterView view,
                              SecondHandHouseFilterListener filterListener, String delType) {
        this.mView = view;
        mContext = view.getContext();
        this.mFilterListener = filterListener;
        mDelType = delType;
    }

    @Override
    public void updateFilterMenuView(FilterBean filterBean) {
        setFilterMenu(filterBean);
    }

    @Override
    public void setPresenter(FilterMenuViewContract.Presenter presenter) {
        this.mPresenter = presenter;
        // The filter data is requested as soon as the presenter is set, so the view must already
        // be able to accept updateFilterMenuView.
        mPresenter.getFilterData();
    }

    private void setFilterMenu(FilterBean filterBean) {
        // A null FilterBean builds no tabs. refreshFilterView would then find the option views
        // still null.
        if (filterBean == null) {
            return;
        }
        // 初始化价格，户型， 更多
        mPriceOptionsView = new FilterOptionsView(mContext);
        // Only the price view gets the delType, which it may use to choose between sale and rent
        // price options. Each of the three views gets a distinct option type.
        mPriceOptionsView.setDelType(mDelType);
        mPriceOptionsView.setFilterMenuUpdtateListener(this);
        mPriceOptionsView.setFilterOptionType(0);
        addFilterView(mPriceOptionsView, filterBean,
                TextUtils.equals(String.valueOf(1), mDelType) ?
                        "售价" : "租金");

        mRoomOptionsView = new FilterOptionsView(mContext);
        mRoomOptionsView.setFilterMenuUpdtateListener(this);
        mRoomOptionsView.setFilterOptionType(1);
        addFilterView(mRoomOptionsView, filterBean, "户型");

        mMoreOptionsView = new FilterOptionsView(mContext);
        mMoreOptionsView.setFilterMenuUpdtateListener(this);
        mMoreOptionsView.setFilterOptionType(2);
        addFilterView(mMoreOptionsView, filterBean, "更多");
        mView.setFilterMenuView(mHeaders, popupViews, null);
        // The listener is told to refresh only after all three tabs have been handed to the filter
        // view.
        mFilterListener.filterRefresh();
    }

    private void addFilterView(BaseViewCard viewCard, FilterBean filterBean, String tag) {
        viewCard.initViewWithData(filterBean);
        mHeaders.add(tag);
        popupViews.add(viewCard);
    }

    @Override
    public void updateRoomFilterMenu(String tab, Map<String, String> selectDatas, String displayText) {
        mFilterListener.filterRoom(selectDatas);
        mView.setTabText(tab, displayText);
        mView.closeMenu();
    }

    /**
     * The map has no sort tab and its listener no sort filter; only the tab label is updated.
     */
    @Override
    public void updateSortFilterMenu(String tab, Map<String, String> selectDatas, String displayText) {
        mView.setTabText(tab, displayText);
        mView.closeMenu();
    }

    @Override
    public void updateMoreFilterMenu(String tab, Map<String, String> selectDatas, String displayText) {
        mFilterListener.filterMore(selectDatas);
        mView.setTabText(tab, displayText);
        mView.closeMenu();
    }

    @Override
    public void updatePriceFilterMenu(String tab, Map<String, String> selectDatas, String displayText) {
        mFilterListener.filterPrice(selectDatas);
        mView.setTabText(tab, displayText);
        mView.closeMenu();
    }

    @Override
    public void updateFilterMenuTab(int position, String tabText, Map<String, String> params, String displayText) {
        mView.setTabText(position, tabText, displayText);
    }

    /**
     * Reloads each option view's saved selections. This must only run after setFilterMenu has
     * created all three views.
     */
    public void refreshFilterView() {
        mPriceOptionsView.initHistory();
        mRoomOptionsView.initHistory();
        mMoreOptionsView.initHistory();
    }
}
