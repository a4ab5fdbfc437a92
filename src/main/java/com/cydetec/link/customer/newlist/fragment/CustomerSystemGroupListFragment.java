/*
 * Lists the customers of one system group, whose id comes from the "sys_group_id" argument and is
 * passed into each page request that getLinkCall builds. A CustomerListHelper created in initView
 * turns rows into adapter models, so getModels works only after initView has run. Two
 * notifications keep the loaded list current. An invalid-customer notice drops that customer from
 * mDataList and rebuilds the adapter, and a phone-completion notice reloads the list. On resume,
 * flags left by the list footer's call or IM buttons open the follow-up writer for the clicked
 * customer.
 */
package com.cydetec.link.customer.newlist.fragment;

import android.os.Bundle;
import android.view.View;

import com.ke.flutter.one_notification.OneNotification;
import com.ke.flutter.one_notification.OneNotificationCenter;
import com.ke.flutter.one_notification.OneNotificationItem;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseRecyclerListFragment;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.utils.CustomerDataHandleUtil;
import com.cydetec.link.customer.newlist.utils.CustomerListFootorOnClickUtils;
import com.cydetec.link.customer.search.fragment.CustomerListHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * 系统分组列表
 */
public class CustomerSystemGroupListFragment extends BaseRecyclerListFragment<CustomerListItemVo, ListVo<CustomerListItemVo>> {
    /**
     * Stays null when the fragment has no arguments, and that null is then passed straight into
     * the request.
     */
    private String mSysGroupId;
    private CustomerListHelper mCustomerListHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSysGroupId = getArguments().getString("sys_group_id");
        }
        // The notification object's toString value is taken as a customer id. The adapter is
        // rebuilt only when removeInvalidCustomerById returns the removed row, so an id that is
        // not in the list leaves the view untouched.
        OneNotification.subscribe(this, CustomerDataHandleUtil.InvalidCustomer, new OneNotificationCenter.IObserverCallback() {
            @Override
            public void onReceive(final OneNotificationItem oneNotificationItem) {
                if (isDetached()) {
                    return;
                }
                if (oneNotificationItem != null && oneNotificationItem.object != null && null != CustomerDataHandleUtil.removeInvalidCustomerById(oneNotificationItem.object.toString(), mDataList)) {
                    mAdapter.replace(getModels(mDataList));
                }
            }
        });
        // Any phone-completion notice reloads the whole list; no single row is patched in place.
        OneNotification.subscribe(this, CustomerDataHandleUtil.CompletePhone, new OneNotificationCenter.IObserverCallback() {
            @Override
            public void onReceive(OneNotificationItem oneNotificationItem) {
                if (isDestroyed()) {
                    return;
                }
                onRefresh();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The call flag is acted on only after more than 500 ms have passed since the click. For
        // example, a resume 300 ms after the click leaves the flag set, so a later resume can
        // still fire it. Clearing the flag first keeps one click from opening the follow-up writer
        // twice.
        if (CustomerListFootorOnClickUtils.isLinkCallClicked() && System.currentTimeMillis() - CustomerListFootorOnClickUtils.getCallClickTime() > 500) {
            CustomerListFootorOnClickUtils.setLinkCallClicked(false);
            CustomerBusUtil.startWriteFollowUp(LibConfig.getContext(), CustomerListFootorOnClickUtils.getCustomerId(), "tel");
        }
        // The IM flag has no time check. It is cleared, and a follow-up without the "tel" tag is
        // started on the next resume.
        if (CustomerListFootorOnClickUtils.isIMClicked()) {
            CustomerListFootorOnClickUtils.setIMClicked(false);
            CustomerBusUtil.startWriteFollowUp(LibConfig.getContext(), CustomerListFootorOnClickUtils.getCustomerId());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_sys_group_list;
    }

    @Override
    protected List<OrdinaryAdapter.AbstractModel<?>> getModels(List<CustomerListItemVo> data) {
        return mCustomerListHelper.getModels(data);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListItemVo>>> getLinkCall(int page, int pageSize) {
        // page and pageSize are passed unchanged to the system-group endpoint along with
        // mSysGroupId.
        return ServiceGenerator.createService(CustomerApi.class).getSysGroupCustomerList(mSysGroupId, page, pageSize);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // With a zero remove duration, a row dropped by the invalid-customer notice disappears at
        // once instead of animating out.
        if (null != mRecyclerView && null != mRecyclerView.getItemAnimator()) {
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        // Must exist before any data reaches getModels, which delegates to this helper.
        mCustomerListHelper = new CustomerListHelper(this, "");
        View view = getPluginLayoutInflater().inflate(R.layout.cu_list_no_data_layout, null, false);
        mProgressLayout.setNoContentView(view);
        mCustomerListHelper.addOnClickListener(mAdapter,"",true,null,null);
    }

    @Override
    protected void fillOtherView(ListVo<CustomerListItemVo> result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both subscriptions that onCreate registered with this fragment as the owner.
        OneNotification.unsubscribe(this);
    }
}
