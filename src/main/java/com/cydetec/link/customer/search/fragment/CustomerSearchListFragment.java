/*
 * Shows customer search results in two sections, one from the response's customer list and one
 * from its dealedCustomer list. It registers on the plugin event bus when its views are built and
 * unregisters when they are destroyed. Each SearchContentRefreshEvent with searchType 1 starts a
 * customer list request with the keyword and this fragment's "type" argument. Results are drawn as
 * CustomerViewHolder rows. Tapping a row either returns the customer to the calling activity or
 * opens the customer detail screen.
 */
package com.cydetec.link.customer.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class CustomerSearchListFragment extends BaseFragment {
    private LinearLayout mDelegateLayout;
    private LinearLayout mDealedLayout;
    private LinearLayout mLayoutDealed;
    private LinearLayout mLayoutDelegate;
    private LinearLayout mEmptyView;
    private ScrollView mSearchResultSV;
    private String mPageId;
    /**
     * Call for the latest search, kept so the next search or onDestroyView can cancel it.
     */
    private HttpCall<Result<CustomerSearchVo>> mSearchCustomerCall;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    public static BaseFragment newInstanceWithParameters(String type, String pageId) {
        CustomerSearchListFragment fragment = new CustomerSearchListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPageId = getArguments().getString("pageId");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_search_list_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mSearchResultSV = rootView.findViewById(R.id.sv_search_result);
        mEmptyView = rootView.findViewById(R.id.ll_error);
        mDelegateLayout = rootView.findViewById(R.id.ll_customer_delegation);
        mLayoutDelegate = rootView.findViewById(R.id.ll_customer_layout);
        mDealedLayout = rootView.findViewById(R.id.ll_customer_dealed);
        mLayoutDealed = rootView.findViewById(R.id.ll_dealed_layout);

        PluginEventBusUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling here stops later events and responses from reaching the
        // views after they are gone.
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
            mSearchCustomerCall = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchContent(SearchContentRefreshEvent event) {
        String type = getArguments().getString("type");
        // Events with any other search type, or a fragment without a "type" argument, are ignored;
        // an event posted after picking type 3 is dropped here.
        if (1 != event.searchType || type == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("delType", type);
        map.put("stage", "0");
        map.put("keyWord", event.keyWord);

        // A new search cancels the previous call, so only the latest call updates the views and
        // is cancelled on destroy.
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
        }
        // The request passes the filter map, the numbers 0 and 50, and the position code from the
        // stored agent info.
        mSearchCustomerCall = ServiceGenerator.createService(CustomerApi.class)
                .getCustomerList(map, 0, 50,
                        ConfigSpUtils.getAgentInfoVo().positionCode);
        mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(getContext()) {

            @Override
            public void onResponse(Result<CustomerSearchVo> result,
                                   Response<?> response, Throwable exception) {
                // dataCorrect is inherited from LinkCallbackAdapter and is read only after
                // super.onResponse has run.
                super.onResponse(result, response, exception);

                // A failed call or null data shows the empty view instead of the result list.
                if (dataCorrect && result.data != null) {
                    mEmptyView.setVisibility(View.GONE);
                    mSearchResultSV.setVisibility(View.VISIBLE);
                    fillSearchResult(result.data);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSearchResultSV.setVisibility(View.GONE);
                }
            }
        });
    }

    private void fillSearchResult(CustomerSearchVo customerSearchData) {
        // Each section is shown only when its list is non-empty. Old rows are removed first so
        // repeated searches do not pile up.
        if (customerSearchData.customer != null && customerSearchData.customer.voList != null && customerSearchData.customer.voList.size() > 0) {
            mDelegateLayout.setVisibility(View.VISIBLE);
            mLayoutDelegate.removeAllViews();
            addCustomerViews(mLayoutDelegate, customerSearchData.customer.voList);
        } else {
            mDelegateLayout.setVisibility(View.GONE);
        }
        if (customerSearchData.dealedCustomer != null && CollectionUtil.isNotEmpty(customerSearchData.dealedCustomer.voList)) {
            mDealedLayout.setVisibility(View.VISIBLE);
            mLayoutDealed.removeAllViews();
            addCustomerViews(mLayoutDealed, customerSearchData.dealedCustomer.voList);
        } else {
            mDealedLayout.setVisibility(View.GONE);
        }

        // A successful response with both lists empty still ends on the empty view.
        if (mDelegateLayout.getVisibility() == View.GONE && mDealedLayout.getVisibility() == View.GONE) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSearchResultSV.setVisibility(View.GONE);
        }
    }

    private void addCustomerViews(ViewGroup viewGroup, List<CustomerVo> voList) {
        // Without a context no rows are built, so the sections stay empty.
        if (getContext() == null) {
            return;
        }
        for (final CustomerVo customerVo : voList) {
            final CustomerViewHolder holder = new CustomerViewHolder(getContext());
            holder.setData(customerVo);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // From that page id, a tap sends id and name back with RESULT_OK and closes
                    // the activity. Any other page opens the detail screen.
                    if ("ershouke/bookshow/selectCustomer".equals(mPageId)) {
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("id", customerVo.id);
                            intent.putExtra("name", customerVo.name);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    } else {
                        NewCustomerDetailActivity.startActivity(getContext(), customerVo.id);
                    }
                }
            });
            viewGroup.addView(holder.getRootView());
        }
    }
}
