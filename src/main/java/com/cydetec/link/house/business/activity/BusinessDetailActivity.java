/*
 * A detail screen for a signing order, listing its follow-up records. startActivity packs a house
 * id and a business id into the Intent, and initView reads them back. getLinkCall builds the
 * request from those ids. fillView turns the loaded BusinessDetailVo into list rows and keeps it
 * so the title bar's right button can open its businessUrl.
 */
package com.cydetec.link.house.business.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.adapter.BusinessDetailAdapter;
import com.cydetec.link.house.business.bean.BusinessDetailVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约单详情
 */
public class BusinessDetailActivity extends BaseHttpCallActivity<BusinessDetailVo> {

    /**
     * These keys match the names read by the generated param injector.
     */
    private static final String EXTRA_HOUSE_ID = "houseId";
    private static final String EXTRA_BUSINESS_ID = "businessId";

    public static void startActivity(Context context, String houseId, String businessId) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra(EXTRA_HOUSE_ID, houseId);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        context.startActivity(intent);
    }

    private String mHouseId;
    private String mBusinessId;

    private HouseSourceApi mHouseSourceApi;
    private ListView mListView;
    private BusinessDetailVo mData;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_business_detail_activity;
    }

    @Override
    protected void initView(View contentView) {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        // A missing extra gives null here; getLinkCall replaces null with an empty string.
        mHouseId = getIntent().getStringExtra(EXTRA_HOUSE_ID);
        mBusinessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);
        mListView = (ListView) contentView.findViewById(R.id.list);

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                onClickTitleRight();
            }
        });
    }

    @Override
    protected HttpCall<Result<BusinessDetailVo>> getLinkCall() {
        return mHouseSourceApi.getZiroomDetail(mHouseId == null ? "" : mHouseId, mBusinessId == null ? "" : mBusinessId);
    }

    @Override
    protected void fillView(BusinessDetailVo data) {
        mData = data;
        // A null or empty list is replaced by a new one. A non-empty list is appended to in place,
        // so the loaded object itself gains the extra row.
        List<BusinessDetailVo.FollowItem> list = data.list;
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<>();
        }

        // A synthetic last row is built from the order's own user name, create time and life cycle
        // name. Example: three follow items produce four rows, and the order's row comes last.
        BusinessDetailVo.FollowItem item = new BusinessDetailVo.FollowItem();
        item.operatingName = data.userName;
        item.createTime = data.createTime;
        item.lifeCycleName = data.lifeCycleName;
        list.add(item);

        // A new adapter is set on every fill, so the rows are rebuilt and never merged.
        BusinessDetailAdapter mAdapter = new BusinessDetailAdapter(this);
        mAdapter.setDatas(list);
        mListView.setAdapter(mAdapter);
    }

    private void onClickTitleRight() {
        // Before the first load mData is null, so the tap shows the no-URL toast.
        if (mData != null && !TextUtils.isEmpty(mData.businessUrl)) {
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(
                    this, mData.businessUrl, UIUtils.getString(R.string.house_function_explain));
        } else {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_business_no_url));
        }
    }
}
