/*
 * Builds the filter tabs above the business list from a search configuration fetched from the
 * server. initView looks up the tab group and starts the request. On success, each top-level
 * config item becomes one tab whose dropdown lists its children's names. Choosing an entry stores
 * the parent key and the child value in a shared parameters map and pushes the whole map to the
 * host activity through HouseSelectionConfigListener. The same listener is also told when loading
 * completes or fails.
 */
package com.cydetec.link.house.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessSelectionTabGroupFragment extends BaseFragment {

    private Activity parentActivity;
    private SelectionTabGroup selectionTabGroup;
    /**
     * Shared by every tab and never cleared here. Choices from different tabs accumulate, while a
     * second choice in the same tab overwrites that tab's key.
     */
    private Map<String, String> parameters = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.house_business_selection_tab_group_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The request starts only after the tab group is found, because the success callback adds
        // tabs to it.
        selectionTabGroup = rootView.findViewById(R.id.house_source_business_layout_search_tab);
        fetchWebServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (Activity) context;
    }

    private void fetchWebServer() {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseSourceApi.getZRBusinessSearchConfig().enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onSuccess(Result<HouseSearchConfigVo> result, HttpCall<?> call) {
                super.onSuccess(result, call);
                initSelectionTabs(result.data);
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                // Reports the failure to the host only if the host implements
                // HouseSelectionConfigListener.
                if (parentActivity instanceof HouseSelectionConfigListener) {
                    ((HouseSelectionConfigListener) parentActivity).initOnError();
                }
            }
        });
    }

    private void initSelectionTabs(HouseSearchConfigVo searchConfigVo) {
        // The host is told about completion before the null and empty checks, so an empty
        // configuration still ends loading, with no tabs added.
        if (parentActivity instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) parentActivity).initOnCompleted();
        }
        if (searchConfigVo == null) {
            return;
        }
        List<ConfigVo> houseSearchConfigVoList = searchConfigVo.items;

        if (houseSearchConfigVoList == null || houseSearchConfigVoList.size() == 0) {
            return;
        }

        for (int i = 0, size = houseSearchConfigVoList.size(); i < size; i++) {
            final ConfigVo superItem = houseSearchConfigVoList.get(i);
            final List<ConfigVo> subItems = superItem.children;
            // Names are added in the same order as subItems, so a dropdown position picks the
            // matching child value.
            List<String> subItemsNames = new ArrayList<>();

            for (ConfigVo item : subItems) {
                subItemsNames.add(item.name);
            }
            ListPopWindowFactory tabLeft = new ListPopWindowFactory(
                    selectionTabGroup, subItemsNames.toArray(new String[subItemsNames.size()]),
                    new ListPopWindowFactory.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // 将具体的条件的键值对放到结果Map中
                            parameters.put(superItem.key, subItems.get(position).value);
                            // For example, picking position 1 under an item with key K stores K
                            // mapped to the second child's value, and then the whole map is sent.
                            refreshList();
                        }
                    }).setDefaultAsFirstText(superItem.name);

            selectionTabGroup.addTab(tabLeft);
        }
    }

    /**
     * Hands the accumulated map to the host on every selection; if the host has no listener,
     * selections have no effect outside this fragment.
     */
    private void refreshList() {
        if (parentActivity instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) parentActivity).onConfigsChange(parameters);
        }
    }
}
