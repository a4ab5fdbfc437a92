/*
 * Shows the key usage records of one house. The house id and borrow flag come from the launching
 * intent, and getLinkCall turns them into a HouseKeyApi request. fillView then puts the returned
 * list into the adapter that initView created.
 */
package com.cydetec.link.house.key.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.adapter.HouseDetailKeyAdapter;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;

/**
 * 房源钥匙 --- 使用记录列表
 */
public class HouseDetailKeyUseListActivity extends BaseHttpCallActivity<ListVo<HouseKeyItemVo>> {

    private HouseDetailKeyAdapter mAdapter;//列表适配器
    private String mId;//房源ID
    /**
     * Read once from the intent extra "isBorrowType", and 1 when the extra is absent.
     */
    private int mIsBorrowType;//为1时请求类型"1"，否则为"2"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        mId = getIntent().getStringExtra("houseId");
        mIsBorrowType = getIntent().getIntExtra("isBorrowType", 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_detail_key_use_list;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseKeyItemVo>>> getLinkCall() {
        // Any value other than 1 maps to "2", so 0 and 3 both request type "2". This method reads
        // mId and mIsBorrowType, so onInitIntentData must have run first for the request to carry
        // them.
        String keyType = mIsBorrowType == 1 ? "1" : "2";
        return ServiceGenerator.createService(HouseKeyApi.class).getHouseDetailKeyList(mId, keyType);
    }

    @Override
    protected void initView(View view) {
        ListView mList = findViewById(R.id.list);
        mAdapter = new HouseDetailKeyAdapter(this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(ListVo<HouseKeyItemVo> result) {
        // Replaces the adapter's rows with voList, and notifyDataSetChanged then redraws the list.
        // mAdapter is created in initView, so initView must run before this.
        mAdapter.setDatas(result.voList);
        mAdapter.notifyDataSetChanged();
    }
}
