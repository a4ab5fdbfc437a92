/*
 * Shows a customer's matched houses for one filter type, loaded page by page through
 * BaseListFragment. newInstance stores the customer id and filter type as arguments. initView
 * reads them back, and getLinkCall and createAdapter then use them for each page request and for
 * building the adapter. The adapter gets this fragment as its data-change listener, so a
 * successful change reported by an item reaches onSuccess and reloads the list.
 * getArrangeSeeHouses lets the host copy out the house info of whatever items are loaded.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.matchhouse.activity.CustomerFavoriteHouseActivity;
import com.cydetec.link.customer.matchhouse.adapter.FavoriteHouseAdapter;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;

import java.util.ArrayList;

/**
 * 收藏/不带看房集合fragment
 */

public class FavoriteHouseListFragment extends BaseListFragment<MatchHouseInfo, ListVo<MatchHouseInfo>> implements MatchHouseViewHolder.OnDataChangeListener {
    /**
     * Set only from the arguments in initView, and null when the fragment has no arguments.
     */
    private String mCustomerId;
    private int mFilterType;
    private ProgressLayout mProgressLayout;

    public static FavoriteHouseListFragment newInstance(String customerId, int type) {
        FavoriteHouseListFragment fragment = new FavoriteHouseListFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in initView.
        bundle.putString("id", customerId);
        bundle.putInt("type", type);//0 收藏； 1 不带看
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<MatchHouseInfo>>> getLinkCall(int page, int pageSize) {
        // A new service is created for every page request. The API takes pageSize before page, the
        // reverse of this method's parameter order.
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        return api.getFavoriteHouseList(mFilterType, mCustomerId, pageSize, page);
    }

    @Override
    protected BaseDataAdapter<MatchHouseInfo> createAdapter() {
        // The divider is set on mListView before the adapter is built, so each item is separated
        // by layer_wide_divider at the dimen_10dp height.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.layer_wide_divider);
        mListView.setDivider(drawable);
        int dividerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        mListView.setDividerHeight(dividerHeight);
        // Passing this sends the adapter's callbacks to onSuccess and to the two empty methods
        // below.
        return new FavoriteHouseAdapter(getContext(), mCustomerId, this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Must run before setNoContentInfo below, which uses mProgressLayout.
        initSelfView(rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCustomerId = bundle.getString("id");
            mFilterType = bundle.getInt("type", CustomerFavoriteHouseActivity.ALL);
        }
        // Without arguments mFilterType stays ALL (0), so the favorites empty hint is the fallback.
        mProgressLayout.setNoContentInfo(getString(mFilterType == CustomerFavoriteHouseActivity.ALL ? R.string.cu_favorite_empty_hint : R.string.cu_favorite_no_show_empty_hint));
    }

    @Override
    protected void fillView(ListVo<MatchHouseInfo> data) {
        super.fillView(data);
    }

    @Override
    protected void onItemClick(View view, int position, MatchHouseInfo item) {

    }

    @Override
    public void onSuccess() {
        // Reloads the list through the base class's refresh after an item reports a successful
        // change.
        onRefresh();
    }

    @Override
    @Deprecated
    public void deleteBookShow(String special, String houseKey, String date, String time) {

    }

    @Override
    @Deprecated
    public void gotoArrangeHouse(HouseSourceListVo houseInfo) {

    }

    /**
     * Builds a new list with each loaded item's houseInfo, in list order, and returns an empty
     * list when nothing is loaded. Adding or removing entries in the result leaves mDataList
     * untouched, but the HouseSourceListVo objects themselves are shared.
     */
    public ArrayList<HouseSourceListVo> getArrangeSeeHouses() {
        ArrayList<HouseSourceListVo> houseInfos = new ArrayList<>();
        for (MatchHouseInfo matchHouseInfo : mDataList) {
            houseInfos.add(matchHouseInfo.houseInfo);
        }
        return houseInfos;
    }

    private void initSelfView(View rootView) {
        mProgressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
    }
}
