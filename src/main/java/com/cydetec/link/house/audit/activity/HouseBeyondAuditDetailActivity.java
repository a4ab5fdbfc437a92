/*
 * Lists over-price audit groups from HouseSourceApi.getHouseBeyondReviewDetail and, on tap, opens
 * HouseBeyondPriceAuditActivity for the chosen item so that it returns a result. Whenever that
 * child returns, onActivityResult runs the request again, and fillView rebuilds the list with a
 * new adapter.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseBeyondAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseBeyondAuditDetailActivity extends BaseHttpCallActivity<HouseBeyondAuditDetailVo> {

    /**
     * Passed to startActivityForResult; onActivityResult does not check it.
     */
    private static final int REQUEST_CODE = 0;

    private ListView mListView;

    private HouseSourceApi houseSourceApi;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_beyond_review_layout;
    }

    @Override
    protected void initView(View root) {
        // getLinkCall uses this API, so it must exist before the first request.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mListView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void fillView(HouseBeyondAuditDetailVo data) {
        final HouseBeyondAuditAdapter mAdapter = new HouseBeyondAuditAdapter(this);
        mAdapter.setDatas(data.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the tap is consumed and the audit page is
                // not opened.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                HouseBeyondAuditDetailVo.BeyondAuditItem item
                        = mAdapter.getItem(position);
                // The child reads the item back from its data extra to get the org code it pages
                // over.
                HouseBeyondPriceAuditActivity.startActivity(HouseBeyondAuditDetailActivity.this,
                        item, REQUEST_CODE);
            }
        });
    }

    @Override
    protected HttpCall<Result<HouseBeyondAuditDetailVo>> getLinkCall() {
        return houseSourceApi.getHouseBeyondReviewDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the request or result code, so even a cancel with nothing changed
        // triggers a fetch.
        super.onActivityResult(requestCode, resultCode, data);
        //返回后刷新列表
        performRequest(true);
    }

}
