/*
 * Shows a paged list of a house's visit records, fetched through HouseSourceApi with the house id
 * it was started with. The base list activity supplies the paging and calls getLinkCall with each
 * page and page size, and HouseBookAdapter renders the items.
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
import com.cydetec.link.house.detail.adapter.HouseBookAdapter;
import com.cydetec.link.house.detail.bean.HouseBookVo;

/**
 * 房源带看记录页面
 */
public class HouseBookActivity extends
        BaseHttpCallListActivity<HouseBookVo, ListVo<HouseBookVo>> {
    /**
     * An empty or null house id is rejected with NullPointerException before anything starts. The
     * id travels under the "house_id" extra that initView reads back.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseBookActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    private HouseSourceApi houseSourceApi;
    private String houseId;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_book_layout;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // The API and house id are set after super.initView, and getLinkCall depends on both of
        // them.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Intent intent = getIntent();
        houseId = intent.getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseBookVo>>> getLinkCall(int page, int pageSize) {
        // Page and page size are passed through unchanged from the base list paging.
        return houseSourceApi.getHouseBookHistory(houseId, page, pageSize);
    }

    @Override
    protected void onItemClick(View view, int position, HouseBookVo data) {

    }

    @Override
    protected BaseDataAdapter<HouseBookVo> createAdapter() {
        return new HouseBookAdapter(this);
    }
}
