/*
 * Shows customer search results for one configured tab and refreshes them when search events
 * arrive on the plugin event bus. onCreate restores the tab from JSON arguments and picks the
 * mainType from the page id. initView builds the list, the helper and the click handling, then
 * registers for events. onDestroyView unregisters and cancels any pending request. Each
 * SearchContentRefreshEvent sends a keyword query with the tab's filter; a non-empty reply
 * replaces the list contents, and anything else shows the empty view instead.
 */
package com.cydetec.link.customer.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 客户搜索结果页
 */

public class NewCustomerSearchListFragment extends BaseFragment {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private RecyclerView mRecyclerview;
    private LinearLayout mEmptyView;
    private DefaultAdapter mAdapter;
    private boolean mIsSearchAgent;
    private CustomerListHelper mCustomerListHelper;
    // 当前tab
    private ConfigVo mCurTab;
    /**
     * Sent as the mainType query value and handed to CustomerListHelper; it stays "1" unless
     * onCreate sees a cooperative page id.
     */
    private String mMainType = "1";
    /**
     * Holds the in-flight search so that a newer search or onDestroyView can cancel it before its
     * callback touches the views.
     */
    private HttpCall<Result<ListVo<CustomerListItemVo>>> mSearchCustomerCall;


    /**
     * The tab travels as a JSON string in the arguments, and onCreate parses it back into a
     * ConfigVo.
     */
    public static NewCustomerSearchListFragment newInstanceWithParameters(ConfigVo tabData, String pageId) {
        NewCustomerSearchListFragment fragment = new NewCustomerSearchListFragment();
        Bundle args = new Bundle();
        args.putString("tabData", GsonUtils.toJson(tabData));
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSearchAgent(boolean searchAgent) {
        mIsSearchAgent = searchAgent;
    }

    /**
     * When arguments exist, a tab set before onCreate is overwritten there; a tab set after
     * initView changes the query but not the value already given to the click listener.
     */
    public void setCurTab(ConfigVo curTab) {
        mCurTab = curTab;
    }

    /**
     * Safe to call before initView, because the adapter is still null then and nothing happens.
     */
    public void onClearData() {
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurTab = GsonUtils.getInstance().fromJson(getArguments().getString("tabData"), ConfigVo.class);
            String pageId = getArguments().getString("pageId");
            // For example, "cooperative/home" switches the type to "2", while a null, empty or any
            // other id keeps "1".
            if (!TextUtils.isEmpty(pageId) && pageId.startsWith("cooperative/")) {
                mMainType = "2";
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_new_search_list;
    }

    @Override
    protected void initView(View view) {
        // Built here rather than in onCreate so that it sees the final mMainType.
        mCustomerListHelper = new CustomerListHelper(this, mMainType);
        mEmptyView = view.findViewById(R.id.ll_error);
        mRecyclerview = view.findViewById(R.id.result_recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getPluginContext()));

        mAdapter = new DefaultAdapter();
        mRecyclerview.setAdapter(mAdapter);

        // With no tab, an empty string is passed as the tab value.
        mCustomerListHelper.addOnClickListener(mAdapter, mCurTab != null ? mCurTab.value : "", false, null, null);

        // Registration must happen before events can reach updateSearchContent; onDestroyView
        // undoes it.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
            mSearchCustomerCall = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchContent(SearchContentRefreshEvent event) {
        // Events meant for agent search, or arriving before any tab is known, are ignored.
        if (mCurTab == null || event.isSearchAgent) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", event.keyWord);
        // A tab with key "k" and value "v" gives the params keyword, k=v and mainType; a tab with
        // an empty key sends only keyword and mainType.
        if (!TextUtils.isEmpty(mCurTab.key)) {
            params.put(mCurTab.key, mCurTab.value);
        }
        params.put("mainType", mMainType);

        CustomerApi service = ServiceGenerator.createService(CustomerApi.class);
        // Always fetches the first page only, 50 items from offset 0; there is no paging. The
        // previous call is cancelled before it is replaced.
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
        }
        mSearchCustomerCall = service.getNewCustomerList(params, 0, 50);

        mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListItemVo>>>(getContext()) {
            @Override
            public void onResponse(Result<ListVo<CustomerListItemVo>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read after super.onResponse has run. An empty list or a failed
                // call hides the list but leaves its old items in the adapter.
                if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.VISIBLE);
                    fillSearchResult(result.data.voList);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing if the helper is missing; otherwise the old rows are cleared and the helper's
     * models for the new items are shown.
     */
    private void fillSearchResult(List<CustomerListItemVo> listItems) {
        if (mCustomerListHelper != null) {
            // 移除所有
            mAdapter.removeAll();
            mAdapter.replace(mCustomerListHelper.getModels(listItems));
        }
    }

}
