/*
 * Fragment that shows suggestions of brokers/managers for a search keyword and opens a client
 * screen for the chosen one. Its arguments (type, tab config as JSON, new-search flag, page id)
 * come from newInstance and are read back in initView. Keyword changes arrive as
 * SearchContentRefreshEvent on the main thread. Each event may start one network request whose
 * result either fills the adapter or shows the empty view. The fragment registers on the event bus
 * in initView and unregisters, and cancels any pending request, in onDestroyView.
 */
package com.cydetec.link.customer.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.search.activity.BrokersClientActivity;
import com.cydetec.link.customer.search.adapter.ManagerSugAdapter;
import com.cydetec.link.customer.search.model.ManagerSugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class BrokerManagerListFragment extends BaseFragment {
    private ListView                 mBrokerSugList;
    private ManagerSugAdapter        mManagerSugAdapter;
    private LinearLayout             mEmptyView;
    private HttpCall<Result<ListVo<ManagerSugItem>>> mBrokerListCall;
    /**
     * Kept as a string but sent to the server as an int, so it must parse as a number when a
     * request is made.
     */
    private String                   mDelType;
    private ConfigVo                 mCurTab;
    private String                   mPageId;

    private boolean                  mIsNewSearch;

    /**
     * The tab config is stored as a JSON string, and the flag is stored under "isNewOperation",
     * which initView and the click handler both read.
     */
    public static  BaseFragment newInstance(String type, ConfigVo        configVo, boolean   isNewSearch, String mPageId) {

        BaseFragment brokersFragment = new BrokerManagerListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("isNewOperation", isNewSearch);
        bundle.putString("tabData", GsonUtils.toJson(configVo));
        bundle.putString("pageId", mPageId);
        brokersFragment.setArguments(bundle);

        return brokersFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_broker_manager_list;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            mIsNewSearch = getArguments().getBoolean("isNewOperation");
            mDelType = getArguments().getString("type");
            // The tab config is rebuilt from the JSON written by newInstance so the same object
            // can be passed on to the next screen.
            mCurTab = GsonUtils.getInstance().fromJson(getArguments().getString("tabData"), ConfigVo.class);
            mPageId = getArguments().getString("pageId");
        }


        mBrokerSugList = view.findViewById(R.id.lv_broker_sug);
        mEmptyView = view.findViewById(R.id.ll_error);
        mManagerSugAdapter = new ManagerSugAdapter(getActivity());
        mBrokerSugList.setAdapter(mManagerSugAdapter);
        mBrokerSugList.setVisibility(View.VISIBLE);
        mBrokerSugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A return value of 1 from the analytics bridge ends the click here without
                // opening the client screen.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }

                Intent it = new Intent(getActivity(), BrokersClientActivity.class);
                ManagerSugItem info = mManagerSugAdapter.getItem(position);
                it.putExtra("id", info.targetId);
                // The name extra is the display text with its HTML markup stripped, so the next
                // screen gets plain text.
                it.putExtra("name", Html.fromHtml(info.displayText).toString());
                it.putExtra("type", mDelType);
                it.putExtra("isNewOperation", mIsNewSearch);
                it.putExtra("tabData", GsonUtils.toJson(mCurTab));
                it.putExtra("pageId", mPageId);
                startActivity(it);

            }
        });

        // Registering here pairs with the unregister in onDestroyView; without it no search events
        // reach this fragment.
        PluginEventBusUtil.register(this);
    }

    /**
     * Old mode reacts only to events with searchType 2 and only once a type is known. New mode
     * reacts to every agent search and falls back to type "0" when none was given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchContent(SearchContentRefreshEvent event) {

        if(!mIsNewSearch){
            //老交互
            if (2 == event.searchType && mDelType != null){
                requestBrokerList(event.keyWord);
            }
        }else{
            //搜索经纪人，且有type类型
            if(event.isSearchAgent){
                if(TextUtils.isEmpty(mDelType)){
                    mDelType = "0";
                }
                requestBrokerList(event.keyWord);
            }
        }
    }

    /**
     * A null or non-numeric type makes Integer.valueOf throw NumberFormatException, so a toast is
     * shown and no request is sent; for example "3" becomes 3, while "a" stops here.
     */
    private void requestBrokerList(final String keyWord) {
        int delType;
        try {
            delType = Integer.valueOf(mDelType);
        } catch (NumberFormatException e) {
            ToastUtilWrapper.toast("delType类型转换错误");
            return;
        }

        // The call is kept in a field so onDestroyView can cancel it; an earlier pending request is
        // cancelled before a newer one replaces the reference.
        if (mBrokerListCall != null) {
            mBrokerListCall.cancel();
        }
        mBrokerListCall = ServiceGenerator.createService(CustomerApi.class).getBrokersSugList(delType, keyWord);
        mBrokerListCall.enqueue(new LinkCallbackAdapter<Result<ListVo<ManagerSugItem>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<ManagerSugItem>> data, Response<?> response, Throwable throwable) {
                // super.onResponse runs first, and dataCorrect is only read after it returns.
                super.onResponse(data, response, throwable);
                // When the result is not correct or has no data, both views keep whatever state
                // they already had.
                if (dataCorrect && data.data != null){
                    if(CollectionUtil.isEmpty(data.data.voList)){
                        mEmptyView.setVisibility(View.VISIBLE);
                        mBrokerSugList.setVisibility(View.GONE);
                    }else{
                        mEmptyView.setVisibility(View.GONE);
                        mBrokerSugList.setVisibility(View.VISIBLE);
                        // The keyword is handed to the adapter before the new data, then
                        // notifyDataSetChanged redraws the rows.
                        mManagerSugAdapter.setSearchText(keyWord);
                        mManagerSugAdapter.setDatas(data.data.voList);
                        mManagerSugAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops any further search events from reaching views that are being
        // torn down.
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
        if(mBrokerListCall != null){
            mBrokerListCall.cancel();
            mBrokerListCall = null;
        }
    }
}
