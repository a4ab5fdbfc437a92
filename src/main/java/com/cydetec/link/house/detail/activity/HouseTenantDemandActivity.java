/*
 * Lists tenant demand items for one house through BaseHttpCallListActivity, which calls
 * getLinkCall for the request and createAdapter for the rows. The query values come from string
 * extras that getLinkCall parses into package-private fields on each call, and the api service it
 * needs is created in initView. A button opens the tenant homepage, and a RESULT_OK reply to
 * request code 1 reloads the list.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.adapter.HouseTenantDemandAdapter;
import com.cydetec.link.house.detail.bean.newdetail.TenantDemandItemVo;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@PageId("ershoufang/xiangqing/fangketong")
public class HouseTenantDemandActivity extends BaseHttpCallListActivity<TenantDemandItemVo, ListVo<TenantDemandItemVo>> {
    @Override
    protected void initView(View view) {
        super.initView(view);
        // getLinkCall dereferences this service, so it has to exist before the first load.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        findViewById(R.id.show_all_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                HouseDigStaticsManager.postTenantDemandPageRecommend();
                Bundle bundle = new Bundle();
                // mDemandType is fixed at 0, so the homepage always receives type "0".
                bundle.putString("type", String.valueOf(mDemandType));
                Router.create("lianjiaatom://tenant/homepage").with(bundle).navigate(HouseTenantDemandActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_tenant_demand_layout;
    }

    /**
     * Query values filled by getLinkCall. A value that fails to parse keeps what it held before,
     * which is 0 or null on the first call.
     */
    long brokerUcId;
    int delegateType;
    int bedroomNum;
    double price;
    String cityCode;
    String houseCode;
    long standardHouseId;
    private HouseSourceApi houseSourceApi;
    private final int mDemandType = 0;

    @Override
    protected HttpCall<Result<ListVo<TenantDemandItemVo>>> getLinkCall(int page, int pageSize) {
        Intent intent = getIntent();
        if(intent != null){
            try {
                // Each extra is parsed in its own try. A missing extra makes the parse throw, for
                // example Long.parseLong(null), so only that field is skipped and the request is
                // still built.
                brokerUcId = Long.parseLong(intent.getStringExtra("brokerUcId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                delegateType = Integer.parseInt(intent.getStringExtra("delegateType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bedroomNum = Integer.parseInt(intent.getStringExtra("bedroomNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For example, an extra of "3500.5" becomes 3500.5.
                price = Double.parseDouble(intent.getStringExtra("price"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cityCode = intent.getStringExtra("cityCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                houseCode = intent.getStringExtra("houseCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                standardHouseId = Long.parseLong(intent.getStringExtra("standardHouseId"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // page and pageSize are not passed to this request.
            return houseSourceApi.getHouseNewDetailTenantItemInfo(brokerUcId, delegateType,bedroomNum,price,cityCode,houseCode,standardHouseId);
        }
        // Without an Intent, no request is built and null goes back to the base class.
        return null;
    }

    @Override
    protected BaseDataAdapter<TenantDemandItemVo> createAdapter() {
        // houseCode is assigned only in getLinkCall. The adapter therefore gets whatever that
        // field holds when the base class calls this method, which is null if no request has been
        // built yet.
        return new HouseTenantDemandAdapter(this, houseCode);
    }

    @Override
    protected void onItemClick(View view, int position, TenantDemandItemVo itemVo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads through the base onRefresh only when the screen started with request code 1
        // replies RESULT_OK; other results are ignored.
        if (RESULT_OK == resultCode && 1 == requestCode) {
            super.onRefresh();
        }
    }
}
