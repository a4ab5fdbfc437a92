/*
 * Shows the agent's customer list with filter tabs, a server-provided sort menu and long-press
 * actions. Filter params come from CustomerListFilterPresenter; each change is saved to SPManager
 * and copied into mFilterCache, which getLinkCall falls back on when the presenter holds no real
 * filter. performRequest first fetches sort options, whose default may add orderBy and orderType
 * to the presenter's params, then starts the paged list request built by getLinkCall. fillView
 * puts the result into the ListRefreshPresenter and wires the sort dialog. Mark-invalid and follow
 * actions, and RESULT_OK returns from the detail and un-follow pages, refresh the list after a 1.5
 * second delay.
 */
package com.cydetec.link.customer.detail.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.ListOrderDialog;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.presenter.CustomerListFilterPresenter;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CustomerListFragment extends BaseHttpCallFragment<CustomerSearchVo> {

    /**
     * Storage key for the saved filter params; they are read in onCreate and written on each
     * changed filter.
     */
    private static final String SPKEY_CUSTOMER_FILTER_PARAMS_CACHE = "SPKEY_CUSTOMER_FILTER_PARAMS_CACHE";
    /**
     * 客源详情
     */
    private static final int REQUEST_CODE_CUSTOMER_DETAIL = 121;
    /**
     * Created in initView, so getLinkCall and getFilterParams dereference it and need initView to
     * have run first.
     */
    private CustomerListFilterPresenter mFilterPresenter;
    /**
     * Last filter params seen by this fragment, loaded from storage in onCreate; it may be null,
     * and getLinkCall checks for that before merging.
     */
    private Map<String, String> mFilterCache;
    /**
     * Shown during long-press and action requests; after a successful action it stays up until
     * delayRefresh dismisses it.
     */
    private MyProgressBar mProgressBar;

    /**
     * 当前Fragment是否展示给用户
     */
    private boolean isVisibleToUsers;

    /**
     * Owns the adapter, paging index and list views; getRefreshPresent returns this field.
     */
    private ListRefreshPresenter<CustomerVo> mCustomPresent;

    /**
     * Rebuilt on every fillView while sort options exist.
     */
    private ListOrderDialog mListOrderDialog;

    private ImageView mIvListOrder;

    private SelectionTabGroup mSelectionTabGroup;

    /**
     * Sort options from the last successful sort-options response; fillView shows the sort icon
     * only when this is non-empty.
     */
    private List<ListOrderDialogVo.Config> mListOrderVo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; the callback below saves later changes asynchronously and keeps a
        // copy of each in this field.
        mFilterCache = SPManager.getInstance().getMap(SPKEY_CUSTOMER_FILTER_PARAMS_CACHE, String.class);
        mProgressBar = new MyProgressBar(getActivity());
        // Runs in onCreate because initView later calls mCustomPresent.initView on the presenter
        // built here.
        initListRefreshPresenter();
    }

    private void initListRefreshPresenter() {
        // Lets the list presenter ask whether a request is in flight and trigger page loads
        // through the fragment's own request methods.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return CustomerListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isRefresh) {
                CustomerListFragment.this.performRequest(isRefresh);
            }
        };
        CustomerListAdapter adapter = new CustomerListAdapter(getActivity(), LibConfig.getContext());

        mCustomPresent = new ListRefreshPresenter<CustomerVo>(getActivity(), adapter,
                loadMoreView) {
            // The long-click handler's result is returned as is, and that handler always returns
            // true.
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                return CustomerListFragment.this.onCustomerItemLongClick(getItem(position));
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    // return for roboust analytics
                    return;
                }
                // Opens the detail page with REQUEST_CODE_CUSTOMER_DETAIL so onActivityResult can
                // refresh on RESULT_OK; the event records the item's uid and the current delType
                // filter value.
                CustomerBusUtil.startCustomerDetailActivity(CustomerListFragment.this.getActivity(), mCustomPresent.getItem(position).id, REQUEST_CODE_CUSTOMER_DETAIL);
                CustomerDigStaticsManager.postEnterCustomerDetailEvent(mCustomPresent.getItem(position).uid,
                        getFilterParams().get("delType"));
            }
        };
        String message = UIUtils.getString(R.string.cu_no_customer_all);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_list;
    }


    @Override
    protected HttpCall<Result<CustomerSearchVo>> getLinkCall() {
        // The presenter's params win; the saved cache is used only when they are null or hold
        // nothing but sort keys, and with neither there is no call to make.
        Map<String, String> params = mFilterPresenter.getFilterParams();
        // An empty positionCode is sent when no agent info is stored.
        String positionCode = ConfigSpUtils.getAgentInfoVo() != null ? ConfigSpUtils.getAgentInfoVo().positionCode : "";
        if (mFilterCache != null && (params == null || !hasFilterKeys(params))) {
            // Cache entries form the base and presenter entries overwrite them; for example, cache
            // {delType:x, orderBy:a} and presenter {orderBy:b} give {delType:x, orderBy:b}.
            Map<String, String> merged = new HashMap<String, String>(mFilterCache);
            if (params != null) {
                merged.putAll(params);
            }
            params = merged;
        }
        if (params != null && params.size() > 0) {
            CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
            // The offset is the page index times a fixed page size of 20, so page index 2 requests
            // items 40 to 59.
            int index = getRefreshPresent().getPageIndex();
            return api.getCustomerList(params, index * 20, 20, positionCode);
        } else {
            return null;
        }
    }

    /**
     * True when any key other than orderBy or orderType is present; an empty map gives false, so
     * sort-only params count as no filter.
     */
    private static boolean hasFilterKeys(Map<String, String> params) {
        for (String key : params.keySet()) {
            if (!"orderBy".equals(key) && !"orderType".equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSelectionTabGroup = (SelectionTabGroup) rootView.findViewById(R.id.tab_group);
        // The footer is handed to the list presenter together with the root view.
        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);

        mIvListOrder = (ImageView) rootView.findViewById(R.id.iv_list_order);
        mCustomPresent.initView(rootView, footerView);

        // Runs after mSelectionTabGroup is found, because the filter presenter is bound to that
        // tab group.
        initFilterPresent();
    }

    private void initFilterPresent() {
        mFilterPresenter = new CustomerListFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {

            @Override
            public void onFilterChange(Map<String, String> params) {
                // Null and unchanged params are ignored, so choosing the same filter again neither
                // rewrites storage nor refreshes.
                if (params != null && !params.equals(mFilterCache)) {
                    SPManager.getInstance().asyncSave(SPKEY_CUSTOMER_FILTER_PARAMS_CACHE, params);
                    // A copy is kept, so later changes to the map passed in do not alter the
                    // cached value used for comparison and fallback.
                    mFilterCache = new HashMap<String, String>(params);
                    getRefreshPresent().bindList();
                    onRefresh();
                }
            }
        });
    }

    /**
     * Returns the presenter's map itself; the sort-options callback and the sort dialog put and
     * remove sort keys on whatever map this returns, so it has to be mutable.
     */
    public Map<String, String> getFilterParams() {
        return mFilterPresenter.getFilterParams();
    }

    @Override
    protected void performRequest() {
        // The sort-options request is enqueued and super.performRequest starts the list request
        // right after without waiting, so a default sort added in this callback only affects list
        // requests made after the options arrive.
        HttpCall<Result<ListOrderDialogVo>> listOrderCall = lifeCycle(ServiceGenerator.createService(CustomerApi.class)
                .getCustomerListOrder());
        listOrderCall.enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                // Failed, empty or list-less responses leave mListOrderVo and the params as they
                // were.
                if (!dataCorrect || response == null || response.data == null
                        || !CollectionUtil.isNotEmpty(response.data.list)) {
                    return;
                }
                mListOrderVo = response.data.list;
                for (int i = 0; i < CollectionUtil.size(mListOrderVo); i++) {
                    ListOrderDialogVo.Config config = mListOrderVo.get(i);
                    // Only the first matching option is selected, and its key and value become the
                    // request's sort params unless a sort is already set; a missing defaultValue
                    // selects none.
                    if (response.data.defaultValue != null && response.data.defaultValue.equals(config.value)) {
                        config.isSelected = true;
                        if (!getFilterParams().containsKey("orderBy")) {
                            getFilterParams().put("orderBy", config.key);
                            getFilterParams().put("orderType", config.value);
                        }
                        break;
                    }
                }
            }
        });
        super.performRequest();
    }

    @Override
    protected void fillView(CustomerSearchVo customerSearchVo) {
        int totalCustomerCount = 0;
        // A new dialog and click listener are built on each fill, replacing the ones from the
        // previous fill.
        if (CollectionUtil.isNotEmpty(mListOrderVo)) {
            mIvListOrder.setVisibility(View.VISIBLE);
            mListOrderDialog = ListOrderDialog.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
            mListOrderDialog.setCallback(new ListOrderDialog.Callback() {
                @Override
                public void onSubmitClick(ListOrderDialogVo.Config config) {
                    // Replaces the current sort in the presenter's params with the chosen option
                    // and reloads; mFilterCache and storage are not updated here.
                    getFilterParams().remove("orderBy");
                    getFilterParams().remove("orderType");
                    getFilterParams().put("orderBy", config.key);
                    getFilterParams().put("orderType", config.value);
                    onRefresh();
                }
            });
            mIvListOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        // return for roboust analytics
                        return;
                    }
                    // Shows mListOrderVo as it is at click time, including the isSelected flag set
                    // from the server default.
                    mListOrderDialog.showDialog(mListOrderVo);
                }
            });
        } else {
            mIvListOrder.setVisibility(View.GONE);
        }
        if (getRefreshPresent() == mCustomPresent) {
            // The regular customer block is preferred; the dealed block is used only when the
            // first has no items, and with neither the presenter gets null. The count takes the
            // chosen block's total and stays 0 otherwise, e.g. an empty customer list plus a
            // dealed block with total 12 gives 12.
            if (customerSearchVo.customer != null && CollectionUtil.isNotEmpty(customerSearchVo.customer.voList)) {
                mCustomPresent.fillView(customerSearchVo.customer);
                totalCustomerCount = customerSearchVo.customer.total;
            } else if (customerSearchVo.dealedCustomer != null && CollectionUtil.isNotEmpty(customerSearchVo.dealedCustomer.voList)){
                mCustomPresent.fillView(customerSearchVo.dealedCustomer);
                totalCustomerCount = customerSearchVo.dealedCustomer.total;
            } else {
                mCustomPresent.fillView(null);
            }
        }
        // The count toast appears only while the fragment is visible to the user, as recorded by
        // setUserVisibleHint.
        if (isVisibleToUsers) {
            ToastUtilWrapper.toast("共" + totalCustomerCount + "个客源");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUsers = isVisibleToUser;
    }

    @Override
    public void onRefresh() {
        // The list presenter is prepared before the base refresh starts the new request.
        getRefreshPresent().beforeRefresh();
        super.onRefresh();
    }

    private ListRefreshPresenter getRefreshPresent() {
        return mCustomPresent;
    }

    private boolean onCustomerItemLongClick(final CustomerVo customerVo) {
        mProgressBar.show();
        // Sends the stored agent's id and the number 2 to the switch check; the progress bar stays
        // up until the reply arrives.
        HttpCall<Result<InputGraySwitchVo>> checkSortGraySwitchCall = lifeCycle(ServiceGenerator.createService(CustomerApi.class)
                .checkGraySwitch(ConfigSpUtils.getAgentInfoVo().id, 2));
        checkSortGraySwitchCall.enqueue(new LinkCallbackAdapter<Result<InputGraySwitchVo>>(getActivity()) {
            @Override
            public void onResponse(Result<InputGraySwitchVo> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                mProgressBar.dismiss();
                // The action dialog opens when the check fails, returns no data or the switch is
                // off; with the switch on, the long press does nothing more.
                if (!dataCorrect || response.data == null || !response.data.graySwitch) {
                    showDialog(customerVo);
                }
            }
        });
        // Always consumes the long press, so the normal item click does not also fire.
        return true;
    }

    private void showDialog(final CustomerVo customerVo) {
        // A null customer or a manager gets no dialog.
        if (customerVo == null) {
            return;
        }
        if (CommonMethodRouterUtil.isManager()) {
            return;
        }

        CharSequence[] items;
        // Item 0 is always mark-invalid; item 1's label depends on isAttention, and the click
        // handler branches on the same flag.
        items = new CharSequence[]{UIUtils.getString(R.string.cu_invalid_customer),
                UIUtils.getString(customerVo.isAttention? R.string.cu_not_follow: R.string.cu_cancel_not_follow)};
        new MyAlertDialog(getActivity(), LibConfig.getContext())
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.cu_operation)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            // return for roboust analytics
                            return;
                        }
                        switch (which) {
                            case 0:
                                showInvalidCustomerDialog(R.string.cu_invalid_customer_reason, customerVo.id);
                                break;
                            case 1:
                                // A followed customer goes to UnFollowActivity, whose RESULT_OK
                                // return is caught in onActivityResult; otherwise the not-maintain
                                // mark is cancelled here directly.
                                if (customerVo.isAttention) {
                                    CustomerBusUtil.startUnFollowActivityForResult(getContext(), UnFollowActivity.NOMAINTAIN_REQUEST_CODE, customerVo);
                                } else {
                                    mProgressBar.show();
                                    lifeCycle(ServiceGenerator.createService(CustomerApi.class).cancelCustomerNomaintain(customerVo.id))
                                            .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                                                @Override
                                                public void onResponse(Result response, Response<?> rawResponse, Throwable t) {
                                                    super.onResponse(response, rawResponse, t);
                                                    // On success the progress bar stays up and
                                                    // delayRefresh dismisses it later; on failure it is
                                                    // dismissed at once.
                                                    if (dataCorrect) {
                                                        ToastUtilWrapper.toast("取消暂不关注成功");
                                                        delayRefresh();
                                                    } else {
                                                        mProgressBar.dismiss();
                                                    }
                                                }
                                            });
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    private void showInvalidCustomerDialog(int resIdTitle, final String customerId) {
        // The reason texts come from a string array resource, in display order.
        List<String> reasonsList = Arrays.asList(LibConfig.getContext().getResources().getStringArray(R.array.cu_invalid_customer_reason_list));
        DialogUtils.showListDialog(new PluginDialogContext(getActivity(), LibConfig.getContext()), reasonsList,
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                            // return for roboust analytics
                            return;
                        }
                        mProgressBar.show();
                        // The reason code is the 1-based position as a string: the third reason,
                        // at position 2, sends "3".
                        lifeCycle(ServiceGenerator.createService(CustomerApi.class).setCustomerInvalid(customerId, (position + 1) + ""))
                                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                                    @Override
                                    public void onResponse(Result response, Response<?> rawResponse, Throwable t) {
                                        super.onResponse(response, rawResponse, t);
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast("设置无效成功");
                                            delayRefresh();
                                        } else {
                                            mProgressBar.dismiss();
                                        }
                                    }
                                });
                    }
                });
    }

    private void delayRefresh() {
        // Dismisses the progress bar left showing by a successful action, then reloads.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mProgressBar.dismiss();
                onRefresh();
            }
        };
        // Tagged with getTaskTag so onDestroy can cancel it; it runs 1500 ms after being posted.
        MainThreadHandler.postDelayed(getTaskTag(), runnable, 1500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the un-follow page and the detail page refresh the list only when they
        // return RESULT_OK.
        if ((requestCode == UnFollowActivity.NOMAINTAIN_REQUEST_CODE || requestCode == REQUEST_CODE_CUSTOMER_DETAIL) && resultCode == Activity.RESULT_OK) {
            delayRefresh();
        }
    }

    /**
     * 监听tab滚动时，关闭SelectionTabBar的弹出菜单
     *
     * @param tabMoved 是否tab是否有位移，true表示有，false表示无位移
     */
    public void onTabMoved(boolean tabMoved) {
        // Closes the filter popups only when tabMoved is false; a null tab group, before initView,
        // is skipped.
        if (!tabMoved && mSelectionTabGroup != null) {
            mSelectionTabGroup.closeAllWindow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refreshes so none calls onRefresh after the fragment is destroyed.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }
}
