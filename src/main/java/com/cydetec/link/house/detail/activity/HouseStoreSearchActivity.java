/*
 * Lets the user look up a store by name and hand the chosen one back to the caller. startForResult
 * passes an initial name that prefills the search box. Text edits go through Throttle and reach
 * searchAction, which keeps at most one request in searchCall and switches the ProgressLayout
 * between loading, content and failed states. Tapping a result returns it as the "data" extra with
 * RESULT_OK and closes the page.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseStoreSearchAdapter;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.Collections;

import retrofit2.Response;

/**
 * 门店搜索页面
 */
public class HouseStoreSearchActivity extends BaseActivity {

    private static final String KEY_STORE_NAME = "key_store_name";
    private ProgressLayout progressLayout;
    private HouseStoreSearchAdapter adapter;

    /**
     * Created once per activity instance and reused for every search.
     */
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Holds the most recent request so the next search can cancel it; it stays null until the
     * first non-empty search.
     */
    private HttpCall<Result<HouseSearchStoreVo>> searchCall;

    public static void startForResult(Activity activity, String storeName, int requestCode) {
        Intent intent = new Intent(activity, HouseStoreSearchActivity.class);
        intent.putExtra(KEY_STORE_NAME, storeName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_store_search_layout);
        initView();
    }

    private void initView() {
        String defaultStoreName = getIntent().getStringExtra(KEY_STORE_NAME);
        findViewById(R.id.house_store_search_layout_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click and leaves the page
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                finish();
            }
        });
        progressLayout = findViewById(R.id.house_store_search_layout_pl);
        EditText searchET = findViewById(R.id.house_store_search_layout_search_et);
        // The prefilled name is set before the throttle listener below is registered.
        searchET.setText(defaultStoreName);

        RecyclerView recyclerView = findViewById(R.id.house_store_search_layout_cancel_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseStoreSearchAdapter(this);
        adapter.setCallback(new HouseStoreSearchAdapter.Callback() {
            @Override
            public void onItemClick(int position, HouseSearchStoreVo.KeyStoreVo data) {
                Intent intent = new Intent();
                // The caller reads the selected store from the "data" extra of the result Intent.
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        // Edits reach searchAction through Throttle with an interval argument of 300, and each
        // event carries the current editable text. Errors from the throttle are ignored.
        Throttle.onAfterTextChangedAction(searchET, 300, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent data) {
                searchAction(data.editable().toString());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Any in-flight request is cancelled first, so a slower older response cannot overwrite the
     * results for newer text. Empty text clears the list without a request and dismisses the
     * loading state.
     */
    private void searchAction(String content) {
        if (searchCall != null && !searchCall.isCanceled()) {
            searchCall.cancel();
        }
        // 搜索文本空执行的逻辑
        if (TextUtils.isEmpty(content)) {
            adapter.setItems(Collections.<HouseSearchStoreVo.KeyStoreVo>emptyList());
            progressLayout.showContent();
            return;
        }
        // Stored before enqueue so that a later keystroke can cancel this request while it is
        // still pending.
        searchCall = houseSourceApi.searchHouseStore(content);
        progressLayout.showLoading();
        searchCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchStoreVo>>(this) {
            @Override
            public void onResponse(Result<HouseSearchStoreVo> data, Response<?> response, Throwable throwable) {
                // The superclass call handles the response first, and only then is the inherited
                // dataCorrect flag read. When the flag is false, the list keeps its old items and
                // only the failed view is shown.
                super.onResponse(data, response, throwable);
                if (dataCorrect) {
                    progressLayout.showContent();
                    // A correct result replaces the whole list with data.data.list after the
                    // content view is shown.
                    adapter.setItems(data.data.list);
                } else {
                    progressLayout.showFailed();
                }
            }
        });

    }
}
