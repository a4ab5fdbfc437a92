/*
 * Shows a filter picker for house listings and returns the user's choice to the caller. Normally
 * getLinkCall picks one of three endpoints from the deal type and origin extras. When opened from
 * a web view, the config is instead parsed from a JSON "data" extra and performRequest skips the
 * network call. fillView passes the config items and the caller's earlier selection (the
 * "selected_info" extra) to FilterGroupListView. The right title button returns the current
 * selection under the same key with RESULT_OK, and the left button cancels.
 */
package com.cydetec.link.house.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class HouseMoreFilterActivity extends BaseHttpCallActivity<HouseSearchConfigVo> implements View.OnClickListener {

    /**
     * Deal type. It defaults to 1 when absent, is one input to the endpoint choice, and is passed
     * to the filter list in string form.
     */
    private int mDelType;
    private FilterGroupListView mFilterGroupListView;
    private LinkTitleBar mTitleBar;
    private String mCityCode;
    private int mComeFromType;

    private boolean isFromWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window resizes when the soft keyboard opens; onContentChanged also attaches
        // ResizableHelper.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_more_filter;
    }

    @Override
    protected HttpCall<Result<HouseSearchConfigVo>> getLinkCall() {

        final Intent intent = getIntent();
        // These are read here, before the branch below, because isBookShowAndHosting and
        // isFromTenant depend on both values; the defaults are deal type 1 and origin type 0.
        mDelType =  intent.getIntExtra("deltype", 1);
        mComeFromType = intent.getIntExtra("comeFromType", 0);
        final String vertical = intent.getStringExtra("vertical");//不为空则是在某一固定垂直链路下筛选
        final String origin = intent.getStringExtra("origin");//不为空则是在某一固定小区下筛选
        mCityCode = ConfigSpUtils.getCurrentWorkCityCode();
        // The hosting check runs first, then the tenant check, then the general endpoint; for
        // example comeFromType 5 with deltype 1 fails both checks and calls getHouseMoreFilter. A
        // null or empty city code is sent as "".
        if (isBookShowAndHosting()) {
            return ServiceGenerator.createService(HouseSourceApi.class).getHouseMoreFilterForHosting();
        } else if (isFromTenant()) {
            return ServiceGenerator.createService(HouseSourceApi.class).getTenantRecommendMoreFilter();
        } else {
            return ServiceGenerator.createService(HouseSourceApi.class).
                    getHouseMoreFilter(mDelType, vertical, origin, TextUtils.isEmpty(mCityCode) ? "" : mCityCode);
        }
    }

    @Override
    protected void initView(View view) {
        mTitleBar = (LinkTitleBar) view.findViewById(R.id.title_bar);
        mFilterGroupListView = (FilterGroupListView) view.findViewById(R.id.filter_group_list_view);
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);

        // performRequest reads this flag, so the web-view path never calls the network.
        isFromWebView = getIntent().getBooleanExtra("from_webview", false);

        if (isFromWebView) {
            Bundle bundle = getIntent().getExtras();
            String data = bundle.getString("data");
            if (data != null) {
                HouseSearchConfigVo searchConfig = JsonTools.fromJson(data, HouseSearchConfigVo.class);
                // Content is shown and filled right away from the parsed JSON instead of from a
                // response.
                mProgressLayout.showContent();
                fillView(searchConfig);
            } else {
                // Without a "data" extra the page has nothing to show, so an error toast is shown
                // and the activity closes.
                ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                finish();
            }
        } else {
            updatePageId("ershoufang/liebiao");
        }
    }

    @Override
    protected void performRequest() {
        if (!isFromWebView) {
            super.performRequest();
        }
    }

    @Override
    protected void fillView(HouseSearchConfigVo data) {
        // Null or empty items leave the list untouched, and the first-render report below is then
        // not recorded.
        if (data.items == null || data.items.size() <= 0) {
            return;
        }
        final String selectedInfo = getIntent().getStringExtra("selected_info");
        // The caller's earlier selection is parsed as a list of FilterItem and passed in with the
        // deal type.
        final ArrayList selected = (ArrayList) JsonTools.fromJson(selectedInfo, new TypeToken<List<FilterGroupListView.FilterItem>>() {
        }.getType());
        mFilterGroupListView.setData(data.items, selected, mDelType + "");
        // mIsFirstTime limits the rerender-complete report to the first fill that has items.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, and neither button
        // handler runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (v.getId() == R.id.left) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.right) {
            Intent intent = new Intent();
            // The selection is written under the same "selected_info" key this screen reads on
            // entry, so a caller can pass it back in on the next open.
            intent.putExtra("selected_info", GsonUtils.getInstance().toJson(mFilterGroupListView.getSelected()));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs each time the content view changes, after the base handling.
        ResizableHelper.assistActivity(this);
    }

    private boolean isBookShowAndHosting(){
        // For example, comeFromType 6 with deltype 101 gives true, and comeFromType 6 with deltype
        // 1 gives false.
        return (mComeFromType == 5 || mComeFromType == 6) && mDelType == 101;
    }

    private boolean isFromTenant(){
        return mComeFromType == 7;
    }
}
