/*
 * Configures the shared filter presenter for a clue list. It turns off the default filter-name
 * display for both filter levels, turns off tag support, and loads the filter options from the
 * customer API's clue-filter endpoint.
 */
package com.cydetec.link.customer.clue.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

public class IMClueListFilterPresenter extends BaseFilterPresenter {

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSupportTag() {
        return false;
    }

    /**
     * Creates a new service and call on each invocation and returns it without running it.
     */
    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerClueFilter();
    }
}
