/*
 * Runs a risk check for one house before its detail flow goes on. init reads the house id from the
 * launching Intent. loadApi then requests risk info for that id and the current user. The reply
 * tells the view either to show a blocking message or to proceed.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.content.Intent;

import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.bean.newdetail.HouseDetailRiskInfoVo;
import com.cydetec.link.house.detail.iview.IPreventionControlStrategyView;
import com.cydetec.link.house.detail.presenter.IHouseDetailPreventionPresenter;

public class HouseDetailPreventionPresenterImpl extends LifeRecyclePresenterImpl<IPreventionControlStrategyView, HouseNewDetailActivity>
        implements IHouseDetailPreventionPresenter {

    private String mHouseId;
    /**
     * Status value in the risk info that marks the house as blocked; any other status lets the
     * flow continue.
     */
    private static final int FORBID = 0;

    public HouseDetailPreventionPresenterImpl(IPreventionControlStrategyView iPreventionControlStrategyView) {
        super(iPreventionControlStrategyView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Stored for the request built in loadApi, so init must run first; a missing extra leaves
        // it null.
        mHouseId = intent.getStringExtra("house_id");
    }

    @Override
    public void loadApi() {
        IPreventionControlStrategyView view = getView();
        // Without a view there is nothing to report to, so no request is sent.
        if (view == null) {
            return;
        }
        view.showLoading();
        executeWithoutErrorToast(new HttpCallCreatorImpl<HouseDetailRiskInfoVo>() {
            @Override
            public HttpCall<Result<HouseDetailRiskInfoVo>> createHttpCall() {
                return ServiceGenerator.createService(HouseSourceApi.class).getHouseDetailRiskInfo(mHouseId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(final HouseDetailRiskInfoVo data) {
                // Example: status 0 shows the returned message through showNone, while status 1 or
                // a null body calls onPreventionStrategyPassed.
                if (data != null && data.status == FORBID) {
                    view.showNone(data.message);
                } else {
                    view.onPreventionStrategyPassed();
                }
            }

            @Override
            public void showError() {
                //接口失败直接走正常逻辑，不拦截
                view.onPreventionStrategyPassed();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }
}
