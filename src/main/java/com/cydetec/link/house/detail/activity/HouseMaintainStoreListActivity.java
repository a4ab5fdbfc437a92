/*
 * Lists the store groups linked to a house, using the base list activity to load and show them.
 * The mType extra drives everything: "1" picks the maintain-store title, the "可认领店组" label and the
 * recommend tip, and any other value, null included, picks the duty-store variant. Extras are read
 * in onInitIntentData. getLinkCall makes one request from the house id, the current user id and
 * the type. fillView sets up the tip or the empty prompt before handing the data to the base
 * class.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.StoreVo;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.adapter.StoreListAdapter;

public class HouseMaintainStoreListActivity extends BaseHttpCallListActivity<StoreVo, ListVo<StoreVo>> {
    private String mHouseId;
    private String mType;
    /**
     * Extra key for the pool name passed on to the adapter.
     */
    private static final String POOL_NAME = "pool_name";
    private String mPoolName;

    public static void start(Context context, String mHouseId, String mType, String poolName) {
        Intent intent = new Intent(context, HouseMaintainStoreListActivity.class);
        intent.putExtra("house_id", mHouseId);
        intent.putExtra("type", mType);
        intent.putExtra(POOL_NAME, poolName);
        context.startActivity(intent);
    }

    @Override
    protected void onInitIntentData() {
        mHouseId = getIntent().getStringExtra("house_id");
        mType = getIntent().getStringExtra("type");
        mPoolName = getIntent().getStringExtra(POOL_NAME);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_maintain_store_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<StoreVo>>> getLinkCall(int page, int pageSize) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        return houseSourceApi.getPoolMaintainStoreList(mHouseId, HouseUtil.getUserId(), mType);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // Type "1" selects the maintain-store title; every other type selects the duty-store
        // title.
        titleBar.setTitleText(UIUtils.getString(TextUtils.equals(mType, "1") ? R.string.house_maintain_store_title : R.string.house_duty_store_title));
    }

    @Override
    protected void fillView(ListVo<StoreVo> data) {
        // The tip shows only for type "1" with a non-empty list. In every other case the tip is
        // hidden and the server's prompt becomes the empty-state text.
        if (CollectionUtil.isNotEmpty(data.voList) && TextUtils.equals(mType, "1")) {
            findViewById(R.id.tv_recommend_tip).setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.setNoContentInfo(data.prompt);
            findViewById(R.id.tv_recommend_tip).setVisibility(View.GONE);
        }
        // Runs after the tip and prompt are set, so the base class renders with them in place.
        super.fillView(data);
    }

    @Override
    protected BaseDataAdapter<StoreVo> createAdapter() {
        // The adapter's label follows the same type rule as the title.
        return new StoreListAdapter(this, R.layout.house_item_maintain_store_list, mPoolName,
                TextUtils.equals(mType, "1") ? "可认领店组" : "责任店组");
    }

    @Override
    protected void onItemClick(View view, int position, StoreVo data) {
    }
}
