/*
 * Filter presenter for the customer list. The base presenter gets its filter options through
 * getLinkCall from the customer list filter endpoint, and reads the three overridden flags to
 * adjust its behaviour.
 */
package com.cydetec.link.customer.detail.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

public class CustomerListFilterPresenter extends BaseFilterPresenter {
    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerListFilter();
    }

    /**
     * All three flags return a fixed true, so these base-presenter options are on for every
     * instance.
     */
    @Override
    protected boolean isSupportTag() {
        return true;
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return true;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return  true;
    }
}
