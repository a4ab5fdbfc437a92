/*
 * Shows one list of contracts, filtered by single-choice dropdowns built from the tab's config.
 * onCreateView inflates through the base list fragment, clears mModelList, and rebuilds the
 * dropdown tabs from the ConfigVo children passed under ContractListActivity.KEY_CONFIG. Each
 * request in getLinkCall turns the current selection of every dropdown into a query parameter.
 * Picking any dropdown item calls onRefresh, so the list reloads with the new filters. Tapping a
 * row opens that contract's detail page in Flutter.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ModelSingleList;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.ContractListAdapter;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.link.platform.flutter.PlatformFlutterInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractListFragment extends BaseListFragment<ContractVo, ListVo<ContractVo>> {

    private SelectionTabGroup mTabGroup;
    /**
     * Holds one entry per dropdown tab, in the order the tabs were added. It pairs each popup
     * factory with its parsed choice data so the current selection can be read per request.
     */
    private List<ModelSingleList> mModelList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTabGroup = (SelectionTabGroup) view.findViewById(R.id.tab_group);
        // Clearing before fillQueryVo keeps a recreated view from carrying the old view's dropdown
        // models alongside the new ones.
        mModelList.clear();
        fillQueryVo();
        return view;
    }

    @Override
    protected HttpCall<Result<ListVo<ContractVo>>> getLinkCall(int page, int pageSize) {
        Map<String, String> map = new HashMap<>();

        // A dropdown with no selection info adds nothing. Two dropdowns with the same key leave
        // only the later value, because HashMap.put replaces. For example, selections under keys a
        // and b give a two-entry map, while two under key a give one entry.
        for (ModelSingleList model : mModelList) {
            MapInfoVo<String, String> mapInfoVo = model.getSelectInfo();
            if (mapInfoVo != null) {
                map.put(mapInfoVo.key, mapInfoVo.val);
            }
        }
        return ServiceGenerator.createService(ContractApi.class).getContractList(map, null, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<ContractVo> createAdapter() {
        return new ContractListAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View v, int position, ContractVo data) {
        // Rows without an id do nothing when tapped.
        if(!TextUtils.isEmpty(data.id)){
            PlatformFlutterInterceptor.startContractDetailActivity(data.id);
        }
    }

    @Override
    protected void fillView(ListVo<ContractVo> data) {
        super.fillView(data);
        // After the base class has filled the list, an empty data list switches the progress
        // layout to its empty state.
        if (mDataList.size() == 0) {
            mProgressLayout.showNone();
        }
    }

    private void fillQueryVo() {
        ConfigVo configVo = (ConfigVo) getArguments().getSerializable(ContractListActivity.KEY_CONFIG);
        if (configVo != null && configVo.children != null && configVo.children.size() > 0) {
            for (ConfigVo child : configVo.children) {
                // Children that parseSingleChoiceData cannot turn into choice data are skipped, so
                // there can be fewer dropdown tabs than children.
                ModelSingleList.SingleChoiceData singleChoiceData = ModelSingleList.parseSingleChoiceData(child);
                if (singleChoiceData != null) {
                    ListPopWindowFactory factory = new ListPopWindowFactory(mTabGroup, singleChoiceData.titles, new ListPopWindowFactory.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            onRefresh();
                        }
                    });
                    // Each dropdown starts at the index the config marks as selected.
                    // setDefaultAsFirstText is applied only when the config supplies a non-empty
                    // text.
                    factory.setDefaultIndex(singleChoiceData.mInitSelected);
                    if (!TextUtils.isEmpty(singleChoiceData.mTitleshowAsFirst)) {
                        factory.setDefaultAsFirstText(singleChoiceData.mTitleshowAsFirst);
                    }
                    mTabGroup.addTab(factory);
                    mModelList.add(new ModelSingleList(factory, singleChoiceData));
                }
            }
        }
    }
}
