/*
 * Shows a customer's follow-up track as an expandable, paged list whose child rows can open a
 * scheme link. The base fragment pages through getLinkCall with an offset and count, sending
 * mCustomerId and the filter flag mFlag. getCustomerId has to set the id before requests are made,
 * and onRefreshActionWithConfig swaps the flag and reloads.
 */
package com.cydetec.link.customer.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.cydetec.alliance.common.base.adapter.BaseExpandableListDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseExpandableListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.CustomerTrackAdapter;
import com.cydetec.link.customer.detail.listener.CustomerTrackListRefreshListener;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;

public class CustomerTrackListFragment extends BaseExpandableListFragment<CustomerTrackInfoVo, ListVo<CustomerTrackInfoVo>> implements CustomerTrackListRefreshListener{

    /**
     * Initial value of the flag sent with each track request.
     */
    public final static int DEFAULT_CHOOSE = 0;

    private int mFlag = DEFAULT_CHOOSE;

    private CustomerApi service;
    private String mCustomerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One service instance is created here and reused by every page request.
        service = ServiceGenerator.createService(CustomerApi.class);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Passing null removes the default expand indicator from group rows.
        mListView.setGroupIndicator(null);
        View noDataView = getPluginLayoutInflater().inflate(R.layout.cu_track_no_data_layout, null, false);
        mProgressLayout.setNoContentView(noDataView);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the child item straight from mDataList by group and child position; rows
                // with an empty schema do nothing, and the click is always consumed.
                String schema = mDataList.get(groupPosition).contentList.get(childPosition).getSchema();
                if (!TextUtils.isEmpty(schema)) {
                    SchemeAction.doUriAction(getPluginContext(), schema);
                }
                return true;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_track_list_fragment;
    }

    @Override
    protected void fillView(ListVo<CustomerTrackInfoVo> customerTrackListVo) {
        super.fillView(customerTrackListVo);

    }

    /**
     * Group clicks do nothing here; child clicks are handled by the listener set in initView.
     */
    @Override
    protected void onItemClick(View v, int groupPosition, CustomerTrackInfoVo customerTrackInfoVo) {
    }
    /* 创建默认的adapter
   */
    @Override
    protected BaseExpandableListDataAdapter<CustomerTrackInfoVo> createAdapter() {
        return new CustomerTrackAdapter(getPluginContext(), R.layout.cu_track_group_item,R.layout.cu_track_children_item);
    }
    /* 创建请求 */
    @Override
    protected HttpCall<Result<ListVo<CustomerTrackInfoVo>>> getLinkCall(int offset, int count) {
        // mCustomerId is null until getCustomerId is called, and that null is passed as is.
        return service.getCustomerTrackList(mCustomerId, mFlag, offset, count);

    }

    @Override
    public void onRefreshActionWithConfig(int flag) {
        // The new flag is stored before onRefresh so the reload's requests use it.
        this.mFlag = flag;
        onRefresh();
    }

    /**
     * Stores the given id, which getLinkCall sends with every later track request.
     */
    public void getCustomerId(String customerId){
        this.mCustomerId=customerId;
    }

    @Override
    protected View getNoMoreDataFooterView() {
        // Supplies the base fragment's no-more-data footer from this module's own layout.
        return getPluginLayoutInflater().inflate(R.layout.cu_track_footer_view, null);
    }



}
