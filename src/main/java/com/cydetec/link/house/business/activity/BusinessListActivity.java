/*
 * A to-do list of signing orders that hosts a filter tab fragment above a list fragment. Filter
 * changes arrive through onConfigsChange, are merged into requestParams and are passed to the list
 * fragment to refresh it. The help URL arrives through getHousesBusinessUrl and is opened by the
 * title bar's right button. The left button finishes the activity with RESULT_CANCELED.
 */
package com.cydetec.link.house.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.fragment.BusinessListFragment;
import com.cydetec.link.house.business.fragment.BusinessSelectionTabGroupFragment;
import com.cydetec.link.house.business.listener.HouseBusinessUrlListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 签约待办列表
 */
public class BusinessListActivity extends BaseActivity implements HouseSelectionConfigListener,HouseBusinessUrlListener {
    private BusinessListFragment listFragment;
    private String mWebUrl;
    private Map<String, String> requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_business_list_activity);
        // initData runs after initView, so requestParams exists only once both fragments are
        // attached. onConfigsChange depends on it being non-null.
        initView();
        initData();
    }

    private void initData() {
        requestParams = new HashMap<>();
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_source_business_titlebar);
        BusinessSelectionTabGroupFragment businessSelectionTabGroupFragment = new BusinessSelectionTabGroupFragment();
        // commitNow attaches each fragment synchronously, so listFragment is added by the time
        // onCreate returns.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.house_source_business_layout_search_tab_placeholder,
                        businessSelectionTabGroupFragment).
                commitNow();

        listFragment = new BusinessListFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.house_source_business_grouped_layout_placeholder,
                        listFragment).
                commitNow();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                onClickTitleRight();
            }
        });
    }

    @Override
    public void onConfigsChange(Map<String, String> config) {
        // putAll merges instead of replacing: a repeated key is overwritten and keys are never
        // removed. Example: {a:1} then {b:2} gives {a:1,b:2}, and a later {a:3} gives {a:3,b:2}.
        requestParams.putAll(config);
        refreshList();
    }

    private void refreshList() {
        // If the fragment is not attached the refresh is skipped, but the merged filters are kept
        // for the next change.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.onRefreshActionWithSearchConfig(requestParams);
        }
    }

    private void onClickTitleRight() {
        // The statistics event is posted on every tap, whether or not a URL is available.
        DigStatisticsManager.post("11910", null);
        // Until getHousesBusinessUrl supplies a non-empty URL, the tap only shows a toast.
        if (!TextUtils.isEmpty(mWebUrl)) {
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(
                    this, mWebUrl, UIUtils.getString(R.string.house_function_explain));
        } else {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_business_no_url));
        }
    }

    @Override
    public void getHousesBusinessUrl(String houseBusinessUrl) {
        mWebUrl = houseBusinessUrl;
    }

    @Override
    public void initOnCompleted() {


    }

    @Override
    public void initOnError() {
    }
}
