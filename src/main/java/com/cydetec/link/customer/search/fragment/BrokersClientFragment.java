/*
 * Shows the customers linked to one broker, in one of two modes chosen by the isNewOperation
 * argument: a ListView filled by CustomerListAdapter from getCustomerList, or a RecyclerView of
 * models built by CustomerListHelper from getNewCustomerList. initView reads the arguments from
 * newInstance, picks the mode, sets mMainType and sends the first request. updateRequestData only
 * stores the broker id, so callers run executeRequest afterwards to reload. In the RecyclerView
 * mode the fetched list is kept in mDataList, and a focus/unfocus notification edits it in place
 * and refreshes the adapter. Pending calls are cancelled in onDestroyView, and the subscription is
 * dropped in onDestroy.
 */
package com.cydetec.link.customer.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prirevio.crashlyinterface.log.KeLog;
import com.ke.flutter.one_notification.OneNotification;
import com.ke.flutter.one_notification.OneNotificationCenter;
import com.ke.flutter.one_notification.OneNotificationItem;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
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
import com.cydetec.link.customer.newlist.utils.CustomerDataHandleUtil;
import com.cydetec.recyclerview.ExposureReportRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class BrokersClientFragment extends BaseFragment {
    private ProgressLayout mProgressBar;
    private ExposureReportRecyclerView mRecyclerview;
    private String mBrokerID;
    private CustomerListAdapter mAdapter;

    /**
     * Both calls are kept so that onDestroyView can cancel whichever is still in flight; each new
     * request overwrites its reference.
     */
    private HttpCall<Result<CustomerSearchVo>> mClientsCall;
    private HttpCall<Result<ListVo<CustomerListItemVo>>> mSearchCustomerCall;
    private CustomerListHelper mCustomerListHelper;
    private DefaultAdapter mDefaultAdapter;
    // "2" when the page id starts with "cooperative/"
    private String mMainType = "1";
    /**
     * The list last passed to fillSearchResult, which the focus notification updates; it stays
     * null in the ListView mode.
     */
    private List<CustomerListItemVo> mDataList;
    private ConfigVo mCurTab;
    private String mDelType;
    private boolean mIsNewSearch;

    /**
     * tabData is stored as JSON and parsed back into a ConfigVo in initView; isNewOperation
     * selects the RecyclerView path.
     */
    public static BrokersClientFragment newInstance(String popType, ConfigVo data, boolean isNewOperation, String pageId) {
        BrokersClientFragment fragment = new BrokersClientFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", popType);
        bundle.putBoolean("isNewOperation", isNewOperation);
        bundle.putString("tabData", GsonUtils.toJson(data));
        bundle.putString("pageId", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneNotification.subscribe(this, "ONCustomerFocusOrUnfocusSuccessNotification", new OneNotificationCenter.IObserverCallback() {
            @Override
            public void onReceive(OneNotificationItem item) {
                // The isDestroyed check stops the observer from touching the list once the
                // fragment is gone.
                if (isDestroyed() || item == null || item.userInfo == null) {
                    return;
                }
                try {
                    // The values are cast straight from userInfo, so a missing or non-Integer
                    // focusType or focusMsgType throws, and the catch below only logs it with no
                    // UI change.
                    String customerId = String.valueOf(item.userInfo.get("customerId"));
                    int state = (int) item.userInfo.get("focusType");
                    int focusMsgType = (int) item.userInfo.get("focusMsgType");
                    String focusMsg = (String) item.userInfo.get("focusMsg");
                    CustomerDataHandleUtil.updateCustomerFocusStateById(customerId, focusMsg, focusMsgType, state, mDataList);
                    // Null in the ListView mode, where nothing is refreshed.
                    if (mDefaultAdapter != null) {
                        mDefaultAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    KeLog.debug(3, 1, "ONCustomerFocusOrUnfocusSuccessNotification", e.toString());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_brokers_client;
    }

    @Override
    protected void initView(View root) {
        if (getArguments() != null) {
            mIsNewSearch = getArguments().getBoolean("isNewOperation", false);
            mCurTab = GsonUtils.getInstance().fromJson(getArguments().getString("tabData"), ConfigVo.class);
            mDelType = getArguments().getString("type");
            String pageId = getArguments().getString("pageId");
            // For example, a pageId of "cooperative/list" gives mainType "2", while null, empty or
            // other ids keep "1".
            if (!TextUtils.isEmpty(pageId) && pageId.startsWith("cooperative/")) {
                mMainType = "2";
            }
        }
        mProgressBar = (ProgressLayout) root.findViewById(R.id.progress_layout);
        mRecyclerview = (ExposureReportRecyclerView) root.findViewById(R.id.recyclerview);

        ListView listView = root.findViewById(R.id.list);
        if (mIsNewSearch) {
            mRecyclerview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // mMainType must already be settled above, because the helper is built with it.
            mCustomerListHelper = new CustomerListHelper(this, mMainType);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            mDefaultAdapter = new DefaultAdapter();
            mRecyclerview.setAdapter(mDefaultAdapter);

            // Falls back to an empty tab value when no tab was passed in.
            mCustomerListHelper.addOnClickListener(mDefaultAdapter, mCurTab != null ? mCurTab.value : "", false, null, null);
        } else {
            mRecyclerview.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mAdapter = new CustomerListAdapter(getActivity(), getContext());
            listView.setAdapter(mAdapter);
        }

        // The first load uses whatever mBrokerID holds at this point.
        executeRequest();
    }

    /**
     * Stores the id only; no request is sent until executeRequest runs.
     */
    public void updateRequestData(String brokerID) {
        mBrokerID = brokerID;
    }

    public void executeRequest() {
        if (mIsNewSearch) {
            requestNewSearch();
        } else {
            getDatas();
        }
    }

    private void getDatas() {
        mProgressBar.showLoading();

        HashMap<String, String> params = new HashMap<>();
        // The older endpoint keys the broker as targetId and also sends the popup type. It passes
        // the fixed arguments 0 and 100 with the agent's position code, or an empty string when no
        // agent info is stored.
        params.put("delType", mDelType);
        params.put("targetId", mBrokerID);
        params.put("mainType", mMainType);
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        mClientsCall = ServiceGenerator.createService(CustomerApi.class)
                .getCustomerList(params, 0, 100, agentInfo == null ? "" : agentInfo.positionCode);
        mClientsCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(getContext()) {
            @Override
            public void onResponse(Result<CustomerSearchVo> result, Response<?> rawResponse, Throwable error) {
                // super.onResponse runs first because dataCorrect, inherited from
                // LinkCallbackAdapter, is read right after it.
                super.onResponse(result, rawResponse, error);
                // A failed call and an empty list both end in showNone here, unlike in
                // requestNewSearch.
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
        HashMap<String, String> params = new HashMap<>();
        // The newer endpoint takes the broker as targetBrokerUid and sends no delType or position
        // code.
        params.put("targetBrokerUid", mBrokerID);
        params.put("mainType", mMainType);
        mSearchCustomerCall = ServiceGenerator.createService(CustomerApi.class).getNewCustomerList(params, 0, 100);
        mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListItemVo>>>(getContext()) {
            @Override
            public void onResponse(Result<ListVo<CustomerListItemVo>> result, Response<?> rawResponse, Throwable error) {
                super.onResponse(result, rawResponse, error);
                if (dataCorrect) {
                    if (result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                        mProgressBar.showContent();
                        fillSearchResult(result.data.voList);
                    } else {
                        mProgressBar.showNone();
                    }
                } else {
                    // Only this path shows the failed state; a successful but empty result shows
                    // none.
                    mProgressBar.showFailed();
                }
            }
        });
    }

    private void fillSearchResult(List<CustomerListItemVo> data) {
        mDataList = data;
        // mDataList is stored even when the helper or adapter is missing, so later focus updates
        // still have the list.
        if (mCustomerListHelper != null && mDefaultAdapter != null) {
            // Clears the old rows and hands the tab value to the helper before getModels builds
            // the replacement rows.
            mDefaultAdapter.removeAll();
            mCustomerListHelper.setCurTypeValue((mCurTab == null || mCurTab.value == null) ? "" : mCurTab.value);
            mDefaultAdapter.replace(mCustomerListHelper.getModels(data));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps late callbacks from reaching mProgressBar and the adapters after
        // the view is torn down.
        if (mClientsCall != null) {
            mClientsCall.cancel();
        }
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in onCreate and uses the same notification name.
        OneNotification.unsubscribe(this, "ONCustomerFocusOrUnfocusSuccessNotification");
    }
}
