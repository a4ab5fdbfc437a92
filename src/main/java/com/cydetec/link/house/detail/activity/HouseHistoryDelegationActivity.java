/*
 * Shows a paged list of one house's past delegation records, loaded over HTTP by the base list
 * activity. startWithHouseId passes the house id in the Intent. initView stores the id and creates
 * the API service that getLinkCall then uses each time the base class asks for a page. Tapping an
 * item does nothing.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseHistoryDelegationAdapter;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;

/**
 * 房源历史委托
 */
public class HouseHistoryDelegationActivity extends BaseHttpCallListActivity<HouseHistoryDelegationVo, ListVo<HouseHistoryDelegationVo>> {

    private HouseSourceApi sourceApi;
    private String houseId;

    /**
     * Throws NullPointerException for a null or empty id, so the list is never requested without
     * one.
     */
    public static void startWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseHistoryDelegationActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getLinkCall relies on sourceApi and houseId, which are both set here.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_history_delegation_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getLinkCall(int pageSize, int pageNumber) {
        // Passes houseId, then page size, then page number, in that order, to the API method.
        return sourceApi.getHouseHistoryDelegation(houseId, pageSize, pageNumber);
    }

    @Override
    protected BaseDataAdapter<HouseHistoryDelegationVo> createAdapter() {
        return new HouseHistoryDelegationAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, HouseHistoryDelegationVo data) {
    }
}
