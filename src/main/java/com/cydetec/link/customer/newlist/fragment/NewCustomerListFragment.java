/*
 * Shows one tab of a paged customer list, configured from its arguments and driven by a filter
 * presenter. The filter presenter supplies the query, and each request also carries the tab
 * key/value and main type parsed from the arguments. Filter changes trigger a refresh, which is
 * delayed once after the user visits a customer detail. The fragment also forwards list scroll
 * events to a parent listener, reports tab and filter clicks to statistics, and on resume opens a
 * follow-up screen after a call or IM click. onCreate must parse the arguments before initView
 * builds the list helper and the presenter, because getLinkCall, getModels and getTypeValue depend
 * on both.
 */
package com.cydetec.link.customer.newlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.dialog.CustomerAddGroupDialog;
import com.cydetec.link.customer.newlist.presenter.NewCustomerListFilterPresenter;
import com.cydetec.link.customer.newlist.utils.CustomerListFootorOnClickUtils;
import com.cydetec.link.customer.newlist.view.CustomerListFootorView;
import com.cydetec.link.customer.search.fragment.CustomerListHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;
import java.util.Map;

/**
 * The overridden hooks getLinkCall, getModels and fillOtherView supply the request, the row models
 * and the extra work done with each loaded ListVo.
 */
public class NewCustomerListFragment extends CustomerBaseFragment<CustomerListItemVo, ListVo<CustomerListItemVo>> {

    /**
     * Set from outside through setScrollListener and may stay null; it only receives events once
     * fillOtherView has attached the RecyclerView listener.
     */
    private CustomerBaseFragment.OnScrollListener mOnScrollListener;
    private NewCustomerListFilterPresenter mFilterPresenter;
    private SelectionTabGroup mSelectionTabGroup;
    /**
     * Parsed from the "data" argument; its key and value are added to every request. It stays null
     * when there are no arguments, and getTypeValue then returns "".
     */
    private ConfigVo mTabConfigVo;
    /**
     * Comes from the "mainType" argument and is sent with requests and statistics; only the value
     * "1" enables filter-item statistics.
     */
    private String mMainType;
    private CustomerListHelper mCustomerListHelper;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Set on the first fillOtherView call, so the scroll listener is considered exactly once. If
     * that first page has fewer than three items, no listener is ever attached later.
     */
    private boolean mIsFirstHttpCall; // 首次请求回调完成标志位
    /**
     * Mirrors setUserVisibleHint and gates the total-count toast.
     */
    private boolean isVisibleToUsers;

    /**
     * Consumed and cleared by onFilterChange, so only the first filter change after a detail visit
     * is delayed.
     */
    private boolean mShouldRefresh;//进入客户详情后置为true，下次筛选变化时延迟刷新

    public interface IOnCustomerDetailEnterListener {
        void onCustomerDetailEntered();
    }

    private CustomerAddGroupDialog.IOnCustomerGroupChangeListener mCustomerGroupChangeListener = new CustomerAddGroupDialog.IOnCustomerGroupChangeListener() {
        @Override
        public void onCustomerGroupChanged() {
            //不需要刷新页面
        }
    };
    /**
     * Handed to the list helper in initView; entering a detail only raises the flag and does not
     * refresh anything.
     */
    private IOnCustomerDetailEnterListener mEnterCustomerDetail = new IOnCustomerDetailEnterListener() {
        @Override
        public void onCustomerDetailEntered() {
            mShouldRefresh = true;
        }
    };

    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.mOnRefreshListener = refreshListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, both fields stay null and requests are sent with filter params only.
        if (getArguments() != null) {
            String data = getArguments().getString("data");
            mTabConfigVo = GsonUtils.getInstance().fromJson(data, ConfigVo.class);
            mMainType = getArguments().getString("mainType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call flag is raised by onActivityResult and acted on only after 1500 ms from the
        // click time. For example, a resume 1000 ms after the click does nothing and keeps the
        // flag, while a resume 2000 ms after clears it and opens follow-up.
        if (CustomerListFootorOnClickUtils.isLinkCallClicked() && System.currentTimeMillis() - CustomerListFootorOnClickUtils.getCallClickTime() > 1500) {
            CustomerListFootorOnClickUtils.setLinkCallClicked(false);
            CustomerBusUtil.startWriteFollowUp(LibConfig.getContext(), CustomerListFootorOnClickUtils.getCustomerId());
        }
        // IM clicks have no time window, so any resume after the flag is set opens follow-up. If
        // both flags are set, both branches run in the same resume.
        if (CustomerListFootorOnClickUtils.isIMClicked()) {
            CustomerListFootorOnClickUtils.setIMClicked(false);
            CustomerBusUtil.startWriteFollowUp(LibConfig.getContext(), CustomerListFootorOnClickUtils.getCustomerId());
        }
    }

    @Override
    public void setScrollListener(CustomerBaseFragment.OnScrollListener scrollListener) {
        mOnScrollListener = scrollListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_new_list;
    }

    @Override
    protected List<OrdinaryAdapter.AbstractModel<?>> getModels(List<CustomerListItemVo> list) {
        // Depends on the helper created in initView.
        return mCustomerListHelper.getModels(list);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListItemVo>>> getLinkCall(int page, int pageSize) {
        // The tab key/value and mainType are written into the map the presenter returns. mainType
        // is added only when a tab config exists.
        Map<String, String> params = mFilterPresenter.getFilterParams();

        // For example, tab key "status" with value "2" and mainType "1" adds status=2 and
        // mainType=1 to whatever filters are selected.
        if (mTabConfigVo != null && params != null) {
            params.put(mTabConfigVo.key, mTabConfigVo.value);
            params.put("mainType", mMainType);
        }
        // A null or empty parameter map yields no call at all; null is returned instead.
        if (params != null && params.size() > 0) {
            return ServiceGenerator.createService(CustomerApi.class).getNewCustomerList(params, page, pageSize);
        } else {
            return null;
        }
    }

    public String getTypeValue() {
        if (mTabConfigVo != null) {
            return mTabConfigVo.value;
        }
        return "";
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The helper and the tab group must exist before initFilterPresent and addOnClickListener
        // use them.
        mCustomerListHelper = new CustomerListHelper(this, mMainType);
        mSelectionTabGroup = (SelectionTabGroup) rootView.findViewById(R.id.tab_group);
        View noContentView = getPluginLayoutInflater().inflate(R.layout.cu_list_no_data_layout, null, false);
        mProgressLayout.setNoContentView(noContentView);
        initFilterPresent();
        mCustomerListHelper.addOnClickListener(mAdapter, getTypeValue(), true, mCustomerGroupChangeListener, mEnterCustomerDetail);
    }

    @Override
    protected void fillOtherView(ListVo<CustomerListItemVo> data) {
        // Runs only for the first loaded data. The scroll listener is added only if that page
        // holds at least three items; with two items it is never added.
        if (!mIsFirstHttpCall) {
            mIsFirstHttpCall = true;
            if (data != null && CollectionUtil.isNotEmpty(data.voList) && data.voList.size() >= 3) {
                // mOnScrollListener is read at event time, so a listener set after attachment
                // still receives the events.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrolled(recyclerView, dx, dy);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrollStateChanged(newState);
                        }
                    }
                });
            }
        }

        // The total is shown on every fill, but only while the fragment is marked visible and data
        // is non-null.
        if (isVisibleToUsers && data != null) {
            ToastUtilWrapper.toast("共" + data.total + "个客源");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUsers = isVisibleToUser;
    }

    private void initFilterPresent() {
        BaseFilterPresenter.DigCallBackListener digCallBackListener = new BaseFilterPresenter.DigCallBackListener() {

            @Override
            public void onTabClick(String tabName, String type) {
                // For the "more" type, only the tab named 更多 is reported; other tab names of that
                // type are ignored.
                if (TextUtils.equals(type, "more")) {
                    if (TextUtils.equals(tabName, "更多")) {
                        CustomerDigStaticsManager.postCustomerListMoreClick(mMainType, getTypeValue());
                    }
                } else {
                    if (TextUtils.equals(tabName, "意向")) {
                        CustomerDigStaticsManager.postCustomerListIntentClick(mMainType, getTypeValue());
                    } else if (TextUtils.equals(tabName, "状态")) {
                        CustomerDigStaticsManager.postCustomerListStatusClick(mMainType, getTypeValue());
                    } else if (TextUtils.equals(tabName, "排序")) {
                        CustomerDigStaticsManager.postCustomerListSortClick(mMainType, getTypeValue());
                    } else if (TextUtils.equals(tabName, "类型")) {
                        CustomerDigStaticsManager.postCustomerListCoopTypeClick(mMainType, getTypeValue());
                    } else if (TextUtils.equals(tabName, "进度")) {
                        CustomerDigStaticsManager.postCustomerListLastStepClick(mMainType, getTypeValue());
                    }
                }
            }

            @Override
            public void onFilterItemClick(String tabName, String value) {
                // Item clicks are reported only when mainType is "1", and only for the intent,
                // progress and sort tabs.
                if (TextUtils.equals(mMainType, "1")) {
                    if (TextUtils.equals(tabName, "意向")) {
                        CustomerDigStaticsManager.postCustomerListIntentItemClick(getTypeValue(), value);
                    } else if (TextUtils.equals(tabName, "进度")) {
                        CustomerDigStaticsManager.postCustomerListLastStepItemClick(getTypeValue(), value);
                    } else if (TextUtils.equals(tabName, "排序")) {
                        CustomerDigStaticsManager.postCustomerListSortItemClick(getTypeValue(), value);
                    }
                }
            }
        };
        // Built with the main type and tab value from the arguments, so onCreate must have parsed
        // them first.
        mFilterPresenter = new NewCustomerListFilterPresenter(mMainType, getTypeValue());
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> filterParams) {
                // A null parameter map is ignored and causes no refresh.
                if (filterParams != null) {
                    if (mShouldRefresh) {
                        //从客户详情返回后，延迟刷新列表
                        mShouldRefresh = false;
                        setDelayRefresh();
                    } else {
                        setRefresh();
                    }
                }
            }

        }, digCallBackListener);
    }

    /**
     * Calls the base refresh directly, skipping this class's onRefresh override, and notifies the
     * listener with false where onRefresh passes true.
     */
    public void setRefresh() {
        super.onRefresh();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(false);
        }
    }

    /**
     * 延迟重新刷新页面
     */
    public void setDelayRefresh() {
        // Posted under getTaskTag with a 1500 ms delay. It calls
        // NewCustomerListFragment.super.onRefresh so the override, which reports true, is skipped.
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                NewCustomerListFragment.super.onRefresh();
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(false);
                }
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // Refreshes through the base class, then notifies the listener with true, unlike
        // setRefresh and setDelayRefresh, which pass false.
        super.onRefresh();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The customer detail request refreshes only when the result is RESULT_OK.
        if (requestCode == CustomerListHelper.REQUEST_CODE_CUSTOMER_DETAIL && resultCode == Activity.RESULT_OK) { // 刷新列表
            setRefresh();
        }
        // The call request sets the dial flag whatever the result; onResume then waits out the
        // 1500 ms window before asking for follow-up.
        if (requestCode == CustomerListFootorView.REQUEST_CODE_CALL) { //标记为拨号状态
            CustomerListFootorOnClickUtils.setLinkCallClicked(true);
        }
    }

    @Override
    public void onTabMoved() {
        // The tab group is null until initView has run, so calls arriving before that do nothing.
        if (mSelectionTabGroup != null) {
            mSelectionTabGroup.closeAllWindow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
