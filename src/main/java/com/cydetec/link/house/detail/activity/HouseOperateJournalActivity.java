/*
 * Shows a paged list of one house's operation log, loaded over HTTP by the base list activity.
 * starWithHouseId puts the house id in the Intent. initView reads it back and creates the API
 * service. getLinkCall then uses both each time the base class asks for a page, and tapping an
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
import com.cydetec.link.house.detail.adapter.HouseOperateJournalAdapter;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;

/**
 * 房源操作日志
 */
public class HouseOperateJournalActivity extends BaseHttpCallListActivity<HouseOperateJournalVo, ListVo<HouseOperateJournalVo>> {

    private HouseSourceApi mHouseSourceApi;
    private String houseId;

    /**
     * Throws NullPointerException for a null or empty id, so the log is never requested without
     * one.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseOperateJournalActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_operate_journal_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getLinkCall relies on mHouseSourceApi and houseId, which are both set here.
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseOperateJournalVo>>> getLinkCall(int pageSize, int pageNumber) {
        // Passes houseId, then page size, then page number, in that order, to the API method.
        return mHouseSourceApi.getOperateJournalList(houseId, pageSize, pageNumber);
    }

    @Override
    protected BaseDataAdapter<HouseOperateJournalVo> createAdapter() {
        return new HouseOperateJournalAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, HouseOperateJournalVo data) {
    }

}
