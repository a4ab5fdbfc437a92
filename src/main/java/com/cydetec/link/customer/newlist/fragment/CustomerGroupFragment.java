/*
 * Lists the agent's customer groups as a tab built on CustomerBaseFragment. getLinkCall supplies
 * the request, getModels turns the returned items into row models through CustomerGroupListHelper,
 * and onRefresh passes each refresh on to the host's listener. The helper is created in initView,
 * so getModels and the click wiring depend on initView having run first.
 */
package com.cydetec.link.customer.newlist.fragment;

import android.view.View;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.newlist.bean.CustomerGroupListItemVo;
import com.cydetec.link.customer.newlist.presenter.CustomerGroupListHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * The "group" tab of the customer list: the agent's customer groups; a tap opens the group's
 * customer list.
 */
public class CustomerGroupFragment extends CustomerBaseFragment<CustomerGroupListItemVo, ListVo<CustomerGroupListItemVo>> {

    private CustomerGroupListHelper mGroupListHelper;
    /**
     * Host callback told after each refresh of this tab. It stays null until setOnRefreshListener
     * is called, and while it is null no one is told.
     */
    private OnRefreshListener mOnRefreshListener;

    @Override
    public void setScrollListener(OnScrollListener scrollListener) {
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_group;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mGroupListHelper = new CustomerGroupListHelper(getActivity());
        // Comes after the base setup in super.initView and attaches the helper's row click
        // handling to the base class's shared adapter.
        mGroupListHelper.addOnClickListener(mAdapter);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerGroupListItemVo>>> getLinkCall(int startItem, int itemCount) {
        // The group list endpoint takes no paging arguments, so startItem and itemCount are
        // dropped and every load asks for the whole list.
        return ServiceGenerator.createService(CustomerApi.class).getGroupList();
    }

    @Override
    protected List<OrdinaryAdapter.AbstractModel<?>> getModels(List<CustomerGroupListItemVo> datas) {
        return mGroupListHelper.getModels(datas);
    }

    @Override
    protected void fillOtherView(ListVo<CustomerGroupListItemVo> vo) {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mOnRefreshListener != null) {
            // Runs after the base class has started its own reload and always passes true.
            mOnRefreshListener.onRefresh(true);
        }
    }
}
