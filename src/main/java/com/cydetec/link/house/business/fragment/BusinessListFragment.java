/*
 * Paged business list screen that loads records from HouseSourceApi, shows them through
 * BusinessListAdapter and opens the detail screen when a row is clicked. The host refreshes it
 * through onRefreshActionWithSearchConfig, which replaces the filter map that getLinkCall sends
 * with every page request. Each response also updates the manager flag used for click statistics.
 * A non-empty business URL from the response is passed on to a host that implements
 * HouseBusinessUrlListener.
 */
package com.cydetec.link.house.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.adapter.BusinessListAdapter;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.link.house.business.bean.ZRListVo;
import com.cydetec.link.house.business.listener.HouseBusinessUrlListener;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class BusinessListFragment extends BaseListFragment<BusinessListVo,ZRListVo<BusinessListVo>> implements HouseListRefreshListener {

    /**
     * Sent as the first argument of every list request.
     */
    public static final String CREATOR_ORDER = "true";
    /**
     * Created in onCreate, so filter refreshes must arrive after onCreate has run.
     */
    private Map<String, String> filterParameters;
    private boolean mIsManager;
    private HouseSourceApi service;
    private Activity parentActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.service = ServiceGenerator.createService(HouseSourceApi.class);
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_business_list_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        View mNoContentView = getPluginLayoutInflater().inflate(R.layout.house_business_no_data_layout, null, false);
        mProgressLayout.setNoContentView(mNoContentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        this.parentActivity = (Activity) context;
    }

    private void initData() {
        filterParameters = new HashMap<>();
    }

    @Override
    protected HttpCall<Result<ZRListVo<BusinessListVo>>> getLinkCall(int pageIndex, int pageSize) {
        return service.getZRBusinessSourceList(CREATOR_ORDER,pageIndex,pageSize,filterParameters);
    }

    @Override
    protected void fillView(ZRListVo<BusinessListVo> listVo) {
        // The empty-list event is posted only when the first page is empty and the list has no
        // header views.
        if (mPageIndex == 0) {
            if (listVo.voList == null || listVo.voList.size() == 0) {
                if (mListView.getHeaderViewsCount() == 0) {
                    DigStatisticsManager.post("11911", null);
                }
            }
        }
        // Stored before the base class fills the list; onItemClick reads this value.
        mIsManager = listVo.isManager;
        super.fillView(listVo);
        if (!TextUtils.isEmpty(listVo.businessUrl)) {
            if (parentActivity instanceof HouseBusinessUrlListener) {
                ((HouseBusinessUrlListener) parentActivity).getHousesBusinessUrl(listVo.businessUrl);
            }
        }
    }

    @Override
    protected BaseDataAdapter<BusinessListVo> createAdapter() {
        BusinessListAdapter businessListAdapter = new BusinessListAdapter(getActivity(), R.layout.house_business_list_item);
        // The flag is copied when the adapter is created, so the adapter holds mIsManager's value
        // from that moment.
        businessListAdapter.setIsManager(mIsManager);
        return businessListAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, BusinessListVo data) {
        // Posts one of two event codes by role, then opens the detail screen with the record's
        // house code and business id.
        if (mIsManager) {
            DigStatisticsManager.post("11907", null);
        } else {
            DigStatisticsManager.post("11906", null);
        }

        BusinessDetailActivity.startActivity(getActivity(), data.getHousedelCode(), data.getBusinessId());
    }

    private void refreshList() {
        onRefresh();
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        // Clearing before copying makes the new map replace the old filters completely. A null
        // argument leaves no filters before the list reloads.
        filterParameters.clear();
        if (parameters != null)
            filterParameters.putAll(parameters);
        refreshList();
    }
}
