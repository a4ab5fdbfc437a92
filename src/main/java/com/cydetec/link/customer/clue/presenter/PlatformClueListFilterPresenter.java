/*
 * Configures the shared filter presenter for the platform clue list. Tag filtering and the default
 * display of the first and second filter names are turned off, and the filter options are loaded
 * from CustomerApi's platform clue filter request as a list of CustomerListFilterVo.
 */
package com.cydetec.link.customer.clue.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

/**
 * 公盘线索列表筛选
 */
public class PlatformClueListFilterPresenter extends BaseFilterPresenter {

    public PlatformClueListFilterPresenter() {
    }

    @Override
    protected boolean isSupportTag() {
        return false;
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        // The request takes no parameters, so the options depend on no clue or input shown here.
        return ServiceGenerator.createService(CustomerApi.class).getPlatformClueFilter();
    }

}
