/*
 * Shows a paged list of shared-pool 400 call items and opens a detail screen when an item is
 * tapped. Each page is requested through CustomerApi with the fixed tab value 3. A detail screen
 * that finishes with RESULT_OK makes the list reload.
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
import com.cydetec.link.customer.business.activity.OpportunityCallsDetailActivity;
import com.cydetec.link.customer.business.adapter.SharePoolCallsAdapter;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;
import com.cydetec.link.customer.common.CustomerApi;

public class CallsSharePoolListFragment extends BaseListFragment<CalllCustomerSharedItem, ListVo<CalllCustomerSharedItem>> {

    /**
     * Sent as the first argument of every page request.
     */
    public static final int TAB_CALLS = 3;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<CalllCustomerSharedItem>>> getLinkCall(int page, int pageSize) {
        // The API takes pageSize before page, the reverse of this method's parameter order, so
        // keep the arguments as written.
        return ServiceGenerator.createService(CustomerApi.class).get400CallsSharePoolLists(TAB_CALLS, pageSize, page);
    }

    @Override
    protected BaseDataAdapter<CalllCustomerSharedItem> createAdapter() {
        return new SharePoolCallsAdapter(getContext());
    }

    @Override
    protected void onItemClick(View view, int position, CalllCustomerSharedItem item) {
        // A null item opens nothing. Otherwise the phone, shared pool id and item id go to the
        // detail screen.
        if (item != null) {
            OpportunityCallsDetailActivity.startActivityforResult(CallsSharePoolListFragment.this, item.phone, item.sharedPoolId, item.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that returns RESULT_OK reloads the
        // list.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
