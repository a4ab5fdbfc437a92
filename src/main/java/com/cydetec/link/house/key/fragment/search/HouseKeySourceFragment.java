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
            // The map comes back from the arguments and holds this fragment's base filters.
            mParams = (HashMap<String, String>) getArguments().getSerializable("params");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_key_source_group_layout;
    }

    @Override
    protected BaseRecyclerViewFragment<HouseKeyItemVo, KeyListVo<HouseKeyItemVo>> generateListFragment(HashMap<String, String> params) {
        // Selected filters are merged into a copy of the base params, overwriting matching keys; a null or
        // empty selection reuses the base params unchanged.
        HashMap<String, String> merged = mParams;
        if (params != null && !params.isEmpty()) {
            // Assumes the arguments held a params map; without one mParams is null here.
            merged = new HashMap<>(mParams);
            merged.putAll(params);
        }
        return ReceiveStoreKeyListFragment.newInstance(merged);
    }

    @Override
    public void onConfigsChange(HashMap<String, String> configParams) {
        // Each change brings the whole selection, so the list gets it on top of a copy of the
        // base params and a cleared filter is dropped.
        HashMap<String, String> merged = new HashMap<>(mParams);
        merged.putAll(configParams);
        super.onConfigsChange(merged);
    }

    @Override
    protected HttpCall<Result<ConfigListVo>> generateSelectedLinkCall() {
        return ServiceGenerator.createService(HouseKeyApi.class).getSearchKeyConfig();
    }
}
