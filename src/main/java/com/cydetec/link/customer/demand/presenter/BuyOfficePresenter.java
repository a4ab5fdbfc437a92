/*
 * Turns a demand detail record into five label/value rows in fixed order: the showing step, then
 * the room, decoration-type, district-detail and building-detail descriptions. Labels come from
 * string resources. Values pass through formValue, which puts the UNKNOWN placeholder in place of
 * empty fields.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：买写字楼需求处理
 */
public class BuyOfficePresenter extends BaseDemandPresenter {
    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo vo) {
        // Rows appear in the returned list in the order of the add calls below, and a fresh list
        // is made on each call.
        List<DemandListVo.NameValueBean> resultList = new ArrayList<>();
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), formValue(vo.showingStep)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_house_colon), formValue(vo.roomDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_decoration_colon), formValue(vo.decorationTypeDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_district_info_colon), formValue(vo.districtDetailDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_building_info_colon), formValue(vo.buildingDetailDesc)));
        return resultList;
    }
}
