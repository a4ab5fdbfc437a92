/*
 * Hosts a key list fragment for the org code given in the intent. The title bar's sub-right button
 * fetches the search types from HouseKeyApi and opens HouseSearchKeyActivity with the list as
 * JSON. Its right button opens a "more" popup, which the next touch reaching the activity
 * dismisses. A result of RESULT_OK for request code 10 posts RefreshKeyListEvent. The type request
 * is kept in a field, so a new tap cancels the previous one and onDestroy cancels whatever is
 * pending.
 */
package com.cydetec.link.house.key.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.SugTypeVo;
import com.cydetec.link.house.key.fragment.search.HouseKeySourceFragment;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 我收到的casa所有钥匙列表界面
 */
public class ReceiveStoreKeyListActivity extends BaseActivity {

    /**
     * Set by the right button and cleared once a touch dismisses it.
     */
    private PopupWindow mPopWindow;
    private String mOrgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_store_receive_key);

        // A missing extra gives null, which is still put into the fragment's argument map.
        mOrgCode = getIntent().getStringExtra("orgCode");

        LinkTitleBar mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);

        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                fetchKeySearchType();
            }
        });

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mPopWindow = HouseKeyHelper.showMorePopupWindow(ReceiveStoreKeyListActivity.this, v);
            }
        });
        // Capacity 1 holds the single orgCode entry.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("orgCode", mOrgCode);
        HouseKeySourceFragment houseReceiveKeySourceFragment = HouseKeySourceFragment.newInstance(map);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After re-creation the fragment manager restores the earlier fragment, so adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fl_receive_store_key_list_holder, houseReceiveKeySourceFragment).commitAllowingStateLoss();
        }
        // 立即执行事务，使fragment马上添加
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 combined with RESULT_OK posts the refresh event; other results go
        // to the base class alone.
        if (resultCode == RESULT_OK && requestCode == 10) {
            PluginEventBusUtil.post(new RefreshKeyListEvent());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity first closes an open popup, and the event still goes
        // on to super.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The type request in flight, kept so it can be cancelled by a new tap or when the page is
     * destroyed.
     */
    private HttpCall<Result<ListVo<SugTypeVo>>> mSearchTypeCall;

    private void fetchKeySearchType() {
        if (mSearchTypeCall != null) {
            mSearchTypeCall.cancel();
        }
        // A new progress dialog is shown for each request and dismissed on any response before the
        // base adapter handles it.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HouseKeyApi api = ServiceGenerator.createService(HouseKeyApi.class);
        mSearchTypeCall = api.getKeySearchTypeList();
        mSearchTypeCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugTypeVo>>>(this) {

            @Override
            public void onResponse(Result<ListVo<SugTypeVo>> result, Response<?> response, Throwable e) {
                progressBar.dismiss();
                super.onResponse(result, response, e);
                // dataCorrect is read after super.onResponse has run. The search page opens only
                // when the response carries a non-empty type list.
                if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                    HouseSearchKeyActivity.start(ReceiveStoreKeyListActivity.this, mOrgCode, JsonTools.toJson(result.data.voList));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending type request when the page goes away.
        if (mSearchTypeCall != null)
            mSearchTypeCall.cancel();
    }
}
