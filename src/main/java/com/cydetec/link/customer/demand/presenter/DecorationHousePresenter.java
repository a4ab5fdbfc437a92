/*
 * Turns a demand detail record into five label/value rows: business area, expected decorate time,
 * address, area-for-decoration description and apartment. Unlike the other presenters here, it has
 * no showing-step row, and its first row puts the business-area description under the region
 * label. Labels come from string resources, and formValue replaces empty values with UNKNOWN.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：装修需求
 */
public class DecorationHousePresenter extends BaseDemandPresenter {
    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo vo) {
        // A fresh list is built per call, and the add order below is the row order.
        List<DemandListVo.NameValueBean> resultList = new ArrayList<>();
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_region_colon), formValue(vo.businessAreaNameDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_decorate_time_colon), formValue(vo.expectDecorateTime)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_address_colon), formValue(vo.address)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_house_area_colon), formValue(vo.areaForDecorationDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_house_type_simple_colon), formValue(vo.apartment)));
        return resultList;
    }
}
