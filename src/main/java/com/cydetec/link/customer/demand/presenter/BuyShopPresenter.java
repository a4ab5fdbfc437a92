/*
 * Turns a demand detail record into three label/value rows: the showing step, then the shop-type
 * and shop-use-type descriptions. Labels come from string resources, and formValue puts UNKNOWN in
 * place of empty values.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：买商铺需求处理
 */
public class BuyShopPresenter extends BaseDemandPresenter {
    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo vo) {
        // A fresh list is built per call, and row order follows the add calls below.
        List<DemandListVo.NameValueBean> resultList = new ArrayList<>();
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), formValue(vo.showingStep)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_shop_type_colon), formValue(vo.shopTypeDesc)));
        resultList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_shop_purpose_colon), formValue(vo.shopUseTypeDesc)));
        return resultList;
    }
}
