/*
 * Turns a demand detail record into six label/value rows in fixed order: the showing step, then
 * the price, area, bedroom, business-area and payment-type descriptions. Each label is read from a
 * string resource. Each value passes through a single-argument formValue, so an empty field shows
 * the UNKNOWN placeholder.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：买二手房需求处理
 */
public class BuyHousePresenter extends BaseDemandPresenter {
    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo vo) {
        // A new list is built on each call, so a caller can keep or change it without affecting
        // later calls.
        List<DemandListVo.NameValueBean> resultList = new ArrayList<>();
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), formValue(vo.showingStep)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_mind_price_colon), formValue(vo.priceDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_area_colon), formValue(vo.areaDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_room_colon), formValue(vo.bedRoomDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_business_area_colon), formValue(vo.businessAreaNameDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_payment_colon), formValue(vo.paymentTypeDesc)));
        return resultList;
    }
}
