/*
 * Lists publishing ranges page by page. The base list activity calls getLinkCall with an offset
 * and limit and feeds each page to the adapter from createAdapter. Tapping a row ends the screen
 * with RESULT_OK and the tapped DynamicVo.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.adapter.HouseDynamicRangeSelectAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;

/**
 * 新鲜事发布范围（所在小区 / 位置）选择：选中一项后以 "data" 返回 DynamicVo 给 BlockDynamicShareActivity。
 */
public class HouseDynamicRangeSelectActivity extends BaseHttpCallListActivity<DynamicVo, ListVo<DynamicVo>> {

    /**
     * The caller gets the choice in onActivityResult under this requestCode; leaving without a tap
     * keeps the default RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HouseDynamicRangeSelectActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_dynamic_range_select_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<DynamicVo>>> getLinkCall(int offset, int limit) {
        return ServiceGenerator.createService(HouseSourceApi.class).getDynamicRangeList(offset, limit);
    }

    @Override
    protected BaseDataAdapter<DynamicVo> createAdapter() {
        return new HouseDynamicRangeSelectAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, DynamicVo data) {
        Intent intent = new Intent();
        // The caller must read the extra under the same key. Passing an object to putExtra
        // compiles only if DynamicVo is Parcelable or Serializable.
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        // setResult comes before finish so that the result reaches the caller.
        finish();
    }
}
