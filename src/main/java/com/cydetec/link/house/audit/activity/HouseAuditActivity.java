/*
 * Shows the list of house audit entries from HouseSourceApi.getHouseReviewDetail and opens each
 * tapped entry's url through NewCommonBusUtil. getLinkCall supplies the request and fillView takes
 * its HouseAuditVo, binding data.list to a freshly built HouseAuditAdapter. The request is
 * repeated from onWindowFocusChanged, so the list reloads whenever the window regains focus, for
 * example after coming back from the page an entry opened.
 */
package com.cydetec.link.house.audit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseAuditActivity extends BaseHttpCallActivity<HouseAuditVo> {

    private static final int REQUEST_CODE = 0;

    private ListView mListView;

    private HouseSourceApi houseSourceApi;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_review_layout;
    }

    @Override
    protected void initView(View root) {
        // The API is created here because getLinkCall depends on it, so initView has to run before
        // any request is made.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mListView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void fillView(HouseAuditVo data) {
        // Each fill builds a new adapter and listener, so a reload replaces the rows rather than
        // appending to them.
        final HouseAuditAdapter mAdapter = new HouseAuditAdapter(this);
        mAdapter.setDatas(data.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return value of 1 from the analytics bridge ends the click here, and no page
                // is opened.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // The adapter is captured from fillView, so its rows are AuditItems.
                HouseAuditVo.AuditItem item = mAdapter.getItem(position);
                HouseAuditActivity.this.jumpWithUrl(item);
            }
        });
    }

    @Override
    protected HttpCall<Result<HouseAuditVo>> getLinkCall() {
        return houseSourceApi.getHouseReviewDetail();
    }

    private void jumpWithUrl(HouseAuditVo.AuditItem item) {
        // A null row or a row without a url is ignored silently.
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        NewCommonBusUtil.start(this, item.url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshes only on gaining focus; losing it, as when a dialog or another activity covers
        // this one, sends no request.
        if(hasFocus){
            performRequest(true);
        }
    }
}
