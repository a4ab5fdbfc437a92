/*
 * One paged list of second-hand audit contracts for a single config entry. The ConfigVo in the
 * arguments supplies three things: its id as the menu code sent with every request, default
 * time-range and status codes from its children, and the children that become single-choice filter
 * tabs. BaseListFragment calls getLinkCall for each page, which lays the current filter choices
 * over the defaults. Picking a filter item, or receiving a ContractAuditRefreshEvent with this
 * list's menu code, reloads through onRefresh. The fragment listens on the plugin event bus from
 * onCreate until onDestroy.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ModelSingleList;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.SecondhandAuditContractListAdapter;
import com.cydetec.link.platform.contract.event.ContractAuditRefreshEvent;
import com.cydetec.link.platform.contract.model.SecondhandAuditVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class SecondhandAuditContractListFragment extends BaseListFragment<SecondhandAuditVo, ListVo<SecondhandAuditVo>> {

    private static final String TAG = "SecondhandAuditContractListFragment";
    /**
     * Must match the key that newInstance and SecondhandAuditContractFragment use to store the
     * config.
     */
    private static final String KEY_CONFIG = "config";
    /**
     * Child config keys for the two filters this list sends. A selection under any other key is
     * not sent.
     */
    private static final String AUDIT_TIME = "auditTimeRangeCode";
    private static final String AUDIT_STATUS = "auditStatusCode";

    private ContractApi mContractApi;
    private SelectionTabGroup mTabGroup;
    private List<ModelSingleList> mModelList;
    /**
     * Starts as an empty string until initData replaces it with the config's id.
     */
    private String mTwoLevelMenuCode = "";
    private String mContractNo;
    private String mDefaultAuditTimeRangeCode;
    private String mDefaultAuditStatusCode;

    public static SecondhandAuditContractListFragment newInstance(ConfigVo configVo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONFIG,configVo);
        SecondhandAuditContractListFragment fragment = new SecondhandAuditContractListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModelList = new ArrayList<>();
        mContractApi = ServiceGenerator.createService(ContractApi.class);
        // Registration here is paired with unregistering in onDestroy, so refresh events reach
        // this fragment for its whole lifetime between the two.
        PluginEventBusUtil.register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRefreshAction(ContractAuditRefreshEvent event) {
        // Events with no code, or with another list's code, are ignored. For example, an event
        // with code "A" reloads only the list built from the config whose id is "A".
        String twoCode = event.twoLevelMenuCode;
        if (TextUtils.isEmpty(twoCode)) {
            return;
        }
        if (!mTwoLevelMenuCode.equals(twoCode)) {
            return;
        }

        onRefresh();
    }


    private void initData() {
        // Both defaults start as empty strings and take the defaultValue of the child whose key
        // matches. If several children share a key, the last one wins.
        ConfigVo configVo = (ConfigVo) getArguments().getSerializable(KEY_CONFIG);
        mTwoLevelMenuCode = configVo.id;
        mDefaultAuditTimeRangeCode = "" ;
        mDefaultAuditStatusCode = "";
        if(configVo.children != null){
            if(configVo.children.size() > 0){
                for(ConfigVo child : configVo.children){
                    if(AUDIT_TIME.equals(child.key)){
                        mDefaultAuditTimeRangeCode = child.defaultValue;
                    }else if (AUDIT_STATUS.equals(child.key)){
                        mDefaultAuditStatusCode = child.defaultValue;
                    }
                }
            }
        }
    }

    @Override
    protected void initView(View rootview) {
        super.initView(rootview);
        mTabGroup = (SelectionTabGroup) rootview.findViewById(R.id.tab_group);
        // Clearing first means a repeated initView call does not leave duplicate filter models.
        mModelList.clear();

        ConfigVo data = (ConfigVo) getArguments().getSerializable(KEY_CONFIG);
        // A config without children gets no filter bar.
        if(data == null || data.children == null || data.children.size() <= 0 ){
            mTabGroup.setVisibility(View.GONE);
        }else {
            for (ConfigVo configVo : data.children) {
                // Children that parseSingleChoiceData turns into null get no tab.
                ModelSingleList.SingleChoiceData singleChoiceData = ModelSingleList.parseSingleChoiceData(configVo);
                if (singleChoiceData != null) {
                    ListPopWindowFactory factory = new ListPopWindowFactory(
                            mTabGroup,
                            singleChoiceData.titles,
                            new ListPopWindowFactory.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Any item pick reloads the list. getLinkCall then reads the
                                    // new selection from the models.
                                    onRefresh();
                                }
                            });
                    // Preselects the parsed initial item and, when one is given, shows the
                    // first-title text.
                    factory.setDefaultIndex(singleChoiceData.mInitSelected);
                    if (!TextUtils.isEmpty(singleChoiceData.mTitleshowAsFirst)) {
                        factory.setDefaultAsFirstText(singleChoiceData.mTitleshowAsFirst);
                    }
                    mTabGroup.addTab(factory);
                    // Each model pairs a tab with its parsed choices. getLinkCall reads the
                    // current selections from these models.
                    mModelList.add(new ModelSingleList(factory, singleChoiceData));
                }
            }
        }
    }

    @Override
    protected HttpCall<Result<ListVo<SecondhandAuditVo>>> getLinkCall(int startPage, int pageSize) {
        // Collects each model's selected key and value. A model with no selection adds nothing, so
        // its default stays in force.
        Map<String, String> choice = new HashMap<>(4);
        for (ModelSingleList single : mModelList) {
            MapInfoVo<String, String> info = single.getSelectInfo();
            if (info != null) {
                choice.put(info.key, info.val);
            }
        }
        // Selections override the defaults only under the two known keys. For example, defaults
        // time "d" and status "s" with a choice {auditStatusCode: "x"} send time "d" and status
        // "x".
        String auditTimeRange = mDefaultAuditTimeRangeCode;
        String auditStatus = mDefaultAuditStatusCode;
        Set<String> set = choice.keySet();
        for(String key : set){
            if(AUDIT_TIME.equals(key)){
                auditTimeRange = choice.get(key);
            }else if(AUDIT_STATUS.equals(key)){
                auditStatus = choice.get(key);
            }
        }

        // Uses the same list call as the search screen, passing the paging values that
        // BaseListFragment supplies.
        return mContractApi.getSecondhandAuditList(mContractNo,
                mTwoLevelMenuCode,
                auditTimeRange,
                auditStatus,
                startPage,pageSize);
    }

    @Override
    protected BaseDataAdapter<SecondhandAuditVo> createAdapter() {
        // Shares its row adapter with the search screen, so both show contracts the same way.
        return new SecondhandAuditContractListAdapter(getContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_secondhand_audit_contract_list;
    }

}
