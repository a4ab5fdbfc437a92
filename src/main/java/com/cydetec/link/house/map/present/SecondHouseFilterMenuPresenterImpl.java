/*
 * Fills the filter menu from the second-hand filter JSON that SecdMapShowPresenter caches under
 * "house_map_filter_bean_1". The constructor registers this presenter on its view.
 */
package com.cydetec.link.house.map.present;

import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.contract.FilterMenuViewContract;
import com.cydetec.link.house.map.util.TransferHelper;

/**
 * 仅对二手房查询和存储筛选器
 */
public class SecondHouseFilterMenuPresenterImpl implements FilterMenuViewContract.Presenter {

    private FilterMenuViewContract.View mView;

    public SecondHouseFilterMenuPresenterImpl(FilterMenuViewContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getFilterData() {
        // If nothing has been cached yet, an empty string is parsed.
        String jsonStr = SPManager.getInstance().getString("house_map_filter_bean_1", "");
        FilterBean filterBean = GsonUtils.getInstance().fromJson(jsonStr, FilterBean.class);
        // The parsed filter is passed through the history sync before the view receives it.
        filterBean = TransferHelper.syncHistoryFilterBean(filterBean);
        mView.updateFilterMenuView(filterBean);
    }
}
