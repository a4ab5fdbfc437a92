/*
 * Shows a list of common questions about house credentials, loaded in one request from
 * getCredentialQuestion with no paging. When the response carries a url, a footer is added that
 * opens that url in a web view and posts a click event tagged with the "del_type" extra. Without a
 * url, no footer is added, and row taps do nothing.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.hostcertificate.adapter.HouseCredentialQuestionAdapter;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialQuestionListVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialQuestionVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @desc: 常识问答列表页
 */
@PageId("a/app/housedel/view/cert/qa")
public class HouseCredentialQuestionActivity extends BaseHttpCallListActivity<HouseCredentialQuestionVo,
        HouseCredentialQuestionListVo<HouseCredentialQuestionVo>> {

    private HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);
    private String mDelType;

    /**
     * The caller's delType goes under "del_type", the key that onCreate reads, and this page uses
     * it only for the analytics event.
     */
    public static void startActivity(Context context, String delType) {
        Intent intent = new Intent(context, HouseCredentialQuestionActivity.class);
        intent.putExtra("del_type",delType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mDelType is set if the base class loads or fills the list
        // during its own setup.
        mDelType = getIntent().getStringExtra("del_type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_credential_question_activity;
    }

    @Override
    protected HttpCall<Result<HouseCredentialQuestionListVo<HouseCredentialQuestionVo>>> getLinkCall(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored, so the same request is sent for every load.
        return mService.getCredentialQuestion();
    }

    @Override
    protected BaseDataAdapter<HouseCredentialQuestionVo> createAdapter() {
        return new HouseCredentialQuestionAdapter(this);
    }

    @Override
    protected void fillView(final HouseCredentialQuestionListVo<HouseCredentialQuestionVo> data) {
        // The base fill runs first, and then the footer is built from the same response.
        super.fillView(data);
        // footer view
        View view = LayoutInflater.from(HouseCredentialQuestionActivity.this).
                inflate(R.layout.house_credential_question_footer_view, null);
        // If the url is empty or null, the footer is not added; removing the newly inflated view
        // leaves the list as it was.
        if (TextUtils.isEmpty(data.url)) {
            mListView.removeFooterView(view);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge stops the click before the
                    // event is posted and the page is opened.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    HouseDigStaticsManager.postSeeMoreQuestionClick(mDelType);
                    // The listener captures data, so the url opened is the one from the response
                    // that built this footer.
                    HouseBusUtil.startCommonWebView(HouseCredentialQuestionActivity.this, data.url, null);
                }
            });
            mListView.addFooterView(view);
        }
    }

    @Override
    protected void onItemClick(View view, int position, HouseCredentialQuestionVo o) {

    }

}
