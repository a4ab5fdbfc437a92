/*
 * Shows the customer list of a single broker in one of two modes, picked by the "isNewOperation"
 * extra. onCreate reads the extras first, because initView and both requests depend on
 * mIsNewSearch, mMainType and mCurTab. The old mode fills a ListView through CustomerListAdapter
 * with data from getCustomerList. The new mode fills a RecyclerView through DefaultAdapter, with
 * CustomerListHelper turning items into models, with data from getNewCustomerList. Each request
 * moves the ProgressLayout from loading to content, empty or failed, and the pending call is kept
 * in a field so onDestroy can cancel it.
 */
package com.cydetec.link.customer.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.search.fragment.CustomerListHelper;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Describe:某经纪人名下的客户列表（老客户列表或新版搜索结果）
 */
public class BrokersClientActivity extends BaseActivity {
    /**
     * Request used by the old mode; it stays null in new mode, which is why onDestroy checks it
     * before cancelling.
     */
    private HttpCall<Result<CustomerSearchVo>> mClientsCall;
    private HttpCall<Result<ListVo<CustomerListItemVo>>> mSearchCustomerCall;
    private String mBrokerID;
    private CustomerListAdapter mAdapter;
    private ProgressLayout mProgressBar;
    private ConfigVo mCurTab;
    private CustomerListHelper mCustomerListHelper;
    private DefaultAdapter mDefaultAdapter;
    /**
     * Set once in onCreate and then used to choose the views, the adapter and the request, so it
     * must not change after initView has run.
     */
    private boolean mIsNewSearch;
    /**
     * Sent as mainType in both requests and handed to CustomerListHelper; it is "1" unless the
     * page id marks a cooperative page.
     */
    private String mMainType = "1";
    private RecyclerView mRecyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mBrokerID = getIntent().getStringExtra("id");
            mIsNewSearch = getIntent().getBooleanExtra("isNewOperation", false);
            // Parses the "tabData" JSON; in new mode its value goes to the click listener, or an
            // empty string is passed when the tab is null.
            mCurTab = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("tabData"), ConfigVo.class);
            String pageId = getIntent().getStringExtra("pageId");
            // For example, pageId "cooperative/list" gives mainType "2", while a null, empty or
            // "customerlist/x" id keeps "1".
            if (!TextUtils.isEmpty(pageId) && pageId.startsWith("cooperative/")) {
                mMainType = "2";
            }
        }
        setContentView(R.layout.cu_brokers_client_activity);
        LinearLayout rootView = findViewById(R.id.ll_root_view);
        // Pads the root by the status bar height so the content is laid out below the status bar.
        rootView.setPadding(0,UIUtils.getStatusBarHeight(),0,0);
        initView();
        if (mIsNewSearch) {
            requestNewSearch();
        } else {
            getDatas();
        }
    }

    private void getDatas() {
        mProgressBar.showLoading();
        Map<String, String> clientQuery = new HashMap<>();
        // Reads "type" from the intent extras as delType; the old request also sends the broker id
        // as targetId and the agent's position code.
        clientQuery.put("delType", getIntent().getExtras().getString("type"));
        clientQuery.put("targetId", mBrokerID);
        clientQuery.put("mainType", mMainType);
        mClientsCall = ServiceGenerator.createService(CustomerApi.class).getCustomerList(clientQuery, 0, 100, ConfigSpUtils.getAgentInfoVo().positionCode);
        // 获取某经纪人老客户列表
        mClientsCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(this) {
            @Override
            public void onResponse(Result<CustomerSearchVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // super.onResponse runs before dataCorrect is read. Content is shown only when the
                // call succeeded and the nested customer voList is non-empty; a failed call and an
                // empty list both end in the empty state here.
                if (dataCorrect && result.data != null && result.data.customer != null && CollectionUtil.isNotEmpty(result.data.customer.voList)) {
                    mProgressBar.showContent();
                    mAdapter.setDatas(result.data.customer.voList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mProgressBar.showNone();
                }
            }
        });
    }

    private void requestNewSearch() {
        mProgressBar.showLoading();
        Map<String, String> clientQuery = new HashMap<>();
        // The new mode sends the broker id as targetBrokerUid instead of targetId, and sends no
        // delType.
        clientQuery.put("targetBrokerUid", mBrokerID);
        clientQuery.put("mainType", mMainType);
        mSearchCustomerCall = ServiceGenerator.createService(CustomerApi.class).getNewCustomerList(clientQuery, 0, 100);
        mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListItemVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<CustomerListItemVo>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Unlike the old mode, a failed call shows the failed state, and only a successful
                // but empty list shows the empty state.
                if (dataCorrect) {
                    if (result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                        mProgressBar.showContent();
                        fillSearchResult(result.data.voList);
                    } else {
                        mProgressBar.showNone();
                    }
                } else {
                    mProgressBar.showFailed();
                }
            }
        });
    }

    private void fillSearchResult(List<CustomerListItemVo> list) {
        // The helper and adapter exist only after initView has run in new mode; otherwise this
        // method does nothing.
        if (mCustomerListHelper != null && mDefaultAdapter != null) {
            // Clears the old rows before replacing them with models built from the fresh list.
            mDefaultAdapter.removeAll();
            mDefaultAdapter.replace(mCustomerListHelper.getModels(list));
        }
    }

    private void initView() {
        TextView tvBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        mProgressBar = findViewById(R.id.progress_layout);
        mRecyclerview = findViewById(R.id.recyclerview);
        final ListView listView = findViewById(R.id.list);
        // Only one of the two list views is visible; the adapter and helper of the other mode stay
        // null.
        if (mIsNewSearch) {
            mRecyclerview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mCustomerListHelper = new CustomerListHelper(this, mMainType);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mDefaultAdapter = new DefaultAdapter();
            mRecyclerview.setAdapter(mDefaultAdapter);
            // Click handling is attached to the adapter here, before any rows arrive.
            mCustomerListHelper.addOnClickListener(mDefaultAdapter, mCurTab != null ? mCurTab.value : "", false, null, null);
        } else {
            mRecyclerview.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mAdapter = new CustomerListAdapter(this, this);
            listView.setAdapter(mAdapter);
        }
        tvBrokerName.setText(getIntent().getStringExtra("name"));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics hook returns 1, the handler returns without closing the screen.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the call of the active mode was created; it is cancelled here when the screen is
        // destroyed.
        if (mClientsCall != null) {
            mClientsCall.cancel();
        }
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
        }
    }

}
