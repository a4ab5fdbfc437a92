package com.cydetec.link.house.key.fragment.search;

import android.os.Bundle;

import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.selected.BaseSelectedSourceFragment;
import com.cydetec.alliance.common.model.house.ConfigListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.fragment.store.ReceiveStoreKeyListFragment;

import java.util.HashMap;

/**
 * Filter screen that pairs the search config with a store key list built from the merged params.
 */
public class HouseKeySourceFragment extends BaseSelectedSourceFragment<HouseKeyItemVo, KeyListVo<HouseKeyItemVo>> {

    private HashMap<String, String> mParams;

    public static HouseKeySourceFragment newInstance(HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        HouseKeySourceFragment fragment = new HouseKeySourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The map comes back from the arguments, so changes through putAll stay in this
            // fragment's copy of the filters.
            mParams = (HashMap<String, String>) getArguments().getSerializable("params");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_key_source_group_layout;
    }

    @Override
    protected BaseRecyclerViewFragment<HouseKeyItemVo, KeyListVo<HouseKeyItemVo>> generateListFragment(HashMap<String, String> params) {
        // Selected filters are merged into the base params, overwriting matching keys; a null or
        // empty selection reuses the base params unchanged.
        if (params != null && !params.isEmpty()) {
            // Assumes the arguments held a params map; without one mParams is null here.
            mParams.putAll(params);
        }
        return ReceiveStoreKeyListFragment.newInstance(mParams);
    }

    @Override
    protected HttpCall<Result<ConfigListVo>> generateSelectedLinkCall() {
        return ServiceGenerator.createService(HouseKeyApi.class).getSearchKeyConfig();
    }
}
