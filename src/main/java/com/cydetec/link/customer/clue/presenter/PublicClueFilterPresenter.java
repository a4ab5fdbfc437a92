/*
 * Configures the multi-check filter presenter for the public clue list, with the first and second
 * filter names shown by default and options loaded from CustomerApi's public clue list filter
 * request as a list of ConfigVo.
 */
package com.cydetec.link.customer.clue.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseMultiCheckFilterPresenter;

/**
 * 公有线索列表筛选配置
 */
public class PublicClueFilterPresenter extends BaseMultiCheckFilterPresenter {
    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return true;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return true;
    }

    @Override
    protected HttpCall<Result<ListVo<ConfigVo>>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getPublicClueListFilter();
    }
}
