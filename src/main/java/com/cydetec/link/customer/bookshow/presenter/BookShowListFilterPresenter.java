/*
 * Supplies filter settings for a booking-show list to BaseFilterPresenter. The first filter shows
 * its name by default and the second does not, and tags are not supported. Filter options come
 * from a BookShowApi request keyed by the broker action status given at construction.
 */
package com.cydetec.link.customer.bookshow.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

public class BookShowListFilterPresenter extends BaseFilterPresenter {
    /**
     * Fixed at construction. It decides both whether a filter request is built and which status
     * that request sends.
     */
    private int brokerActionStatus;

    public BookShowListFilterPresenter(int brokerActionStatus) {
        this.brokerActionStatus = brokerActionStatus;
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return true;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSupportTag() {
        return false;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        // vr任务不请求筛选数据
        if (brokerActionStatus == BookShowListItemVo.ACTIONN_STATUS.ACTION_VR) {
            // Returns null instead of a call, so the VR status never builds a filter request.
            return null;
        }

        return ServiceGenerator.createService(BookShowApi.class).
                getBookShowListFilter(brokerActionStatus);
    }

}
