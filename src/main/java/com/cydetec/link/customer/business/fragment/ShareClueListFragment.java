/*
 * Shows a paged list of shared-pool customer items and opens a detail screen when an item is
 * tapped. Each page is requested through CustomerApi with the fixed tab value 1. A detail screen
 * that returns RESULT_OK makes the list reload.
 */
package com.cydetec.link.customer.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.activity.CustomerSharePoolDetailActivity;
import com.cydetec.link.customer.business.adapter.SharePoolCustomerAdapter;
import com.cydetec.link.customer.business.model.CustomerSharedItem;
import com.cydetec.link.customer.common.CustomerApi;

public class ShareClueListFragment extends BaseListFragment<CustomerSharedItem, ListVo<CustomerSharedItem>> {

    /**
     * Sent as the first argument of every page request.
     */
    public static final int TAB_DELEGATE = 1;

    public ShareClueListFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerSharedItem>>> getLinkCall(int page, int pageSize) {
        // The API expects pageSize before page, the reverse of this method's parameters.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerSharePoolLists(TAB_DELEGATE,
                pageSize, page);
    }

    @Override
    protected BaseDataAdapter<CustomerSharedItem> createAdapter() {
        return new SharePoolCustomerAdapter(getContext());
    }

    @Override
    protected void onItemClick(View view, int position, CustomerSharedItem item) {
        // Null items are ignored. The detail screen gets the item id and its shared pool id.
        if (item != null) {
            CustomerSharePoolDetailActivity.startActivityForResult(this, item.id, item.sharedPoolId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code paired with RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass and adds no behavior.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
