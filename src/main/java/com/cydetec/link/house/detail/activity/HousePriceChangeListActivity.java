/*
 * Shows the price-change list for one house. The static starter puts houseId and delType into the
 * intent, and initView reads them back and creates the API service. The list base class then calls
 * getLinkCall to fetch the rows and createAdapter to display them. getLinkCall uses fields that
 * are set in initView, so it has to run after initView.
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
import com.cydetec.link.house.detail.adapter.HousePriceChangeListAdapter;
import com.cydetec.link.house.detail.bean.PriceChangeVo;

/**
 * Desc: 房源改价详情列表页
 */
public class HousePriceChangeListActivity extends BaseHttpCallListActivity<PriceChangeVo, ListVo<PriceChangeVo>> {

    /**
     * Extra key for the type value. The houseId extra uses the literal "houseId" in both the
     * starter and initView, so those two strings must stay equal.
     */
    private static final String DEAL_TYPE = "delType";

    private String houseId;
    private String delType;
    private HouseSourceApi sourceApi;

    /**
     * TextUtils.isEmpty is true for both null and "", so either argument being null or empty
     * throws NullPointerException and no activity starts.
     */
    public static void starWithParameters(Context context, String houseId, String delType) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        if (TextUtils.isEmpty(delType)) {
            throw new NullPointerException("delType == null");
        }
        Intent intent = new Intent(context, HousePriceChangeListActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra(DEAL_TYPE, delType);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The service is created here, so it exists before any list request that getLinkCall
        // builds.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("houseId");
        delType = getIntent().getStringExtra(DEAL_TYPE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_price_change_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<PriceChangeVo>>> getLinkCall(int pageNum, int pageSize) {
        // The request is built only from houseId and delType, which initView read from the intent.
        return sourceApi.getHousePriceChangeList(houseId, delType);
    }

    @Override
    protected BaseDataAdapter<PriceChangeVo> createAdapter() {
        return new HousePriceChangeListAdapter(this);
    }

    /**
     * Tapping a price-change row does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, PriceChangeVo priceChangeVo) {
    }
}
