/*
 * Hosts a filter-selection child fragment above a list child fragment for one business type. The
 * arguments carry the type and the fixed option parameters. Callbacks arrive through
 * SelectionsListener: onCompleted swaps in a new list fragment, onError shows the failed state,
 * and onSelectionChange merges the options with the chosen filters and pushes them to the list. A
 * retry click reloads through the selections fragment.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.listener.ListRefreshListener;
import com.cydetec.alliance.business.listener.SelectionsListener;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 商机集合页
 */
public class BusinessGroupFragment extends BaseFragment implements SelectionsListener, View.OnClickListener {

    private ProgressLayout progressLayout;

    private Fragment listFragment;

    private BusinessSelectionsFragment selectionsFragment;

    /**
     * Starts empty, but onCreate replaces it with the copied argument map; only this map, not the
     * filters, seeds a new list fragment.
     */
    private Map<String, String> optionParams = new HashMap<>();

    private BusinessType businessType;

    /**
     * Null until the first onSelectionChange, and rebuilt on each call rather than updated.
     */
    private Map<String, String> allParams;  //所有的筛选条件

    public static Fragment newInstance(BusinessType businessType, Map<String, String> params) {
        Fragment fragment = new BusinessGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", businessType);
        // Copies into a HashMap so the argument is Serializable and later edits to the caller's
        // map do not reach the fragment.
        bundle.putSerializable("data", new HashMap<>(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_group_layout;
    }

    @Override
    protected void initView(View parentView) {
        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setOnRetryClickListener(this);
        progressLayout.showLoading();

        // Reads businessType, which onCreate sets from the arguments; a fragment made without
        // newInstance leaves it null, and this call then throws.
        selectionsFragment = (BusinessSelectionsFragment)
                BusinessSelectionsFragment.newInstance(businessType.getTypeValue());

        // commitNow attaches the selections fragment synchronously, so it exists before
        // refreshPage can call it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.business_group_layout_selections_placeholder, selectionsFragment)
                .commitNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            optionParams = (Map<String, String>) bundle.getSerializable("data");
            businessType = (BusinessType) bundle.getSerializable("type");
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling before the reload.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
        {
            return;
        }
        refreshPage();
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Goes back to loading first, so the next onCompleted or onError decides what is shown.
        progressLayout.showLoading(); //恢复到加载中状态
        selectionsFragment.performRequest(); //重新发起请求
    }


    @Override
    public void onSelectionChange(Map<String, String> selectionsParams) {
        allParams = new HashMap<>();
        // Options go in first and selections second, so on a shared key the selection wins; for
        // example, options {a=1} with selections {a=2, b=3} give {a=2, b=3}.
        allParams.putAll(optionParams);
        allParams.putAll(selectionsParams); //将请求所有条件通过刷新接口告诉列表

        // 刷新列表
        refreshList();
    }

    @Override
    public void onCompleted() {
        progressLayout.showContent();
        // Built from optionParams only, so filters reach it later through refreshList; every
        // completed load replaces any earlier list fragment.
        listFragment = BusinessListFragment.newInstanceWithParameters(businessType, optionParams);
        // Null comes back when the type or the options map is null.
        if (listFragment == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            //错误上报，初始化参数出错
            CustomerErrorUtil.simpleUpload("initBusinessGroupFragmentError", "Alliance/m_business/BusinessGroupFragment", "currentSearchFrom:" + GsonUtils.toJson(businessType) + ", currentSearchType:" + GsonUtils.toJson(optionParams), "");
            return;
        }

        // commitAllowingStateLoss lets the swap run even after the state is saved, but the change
        // can be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.business_group_layout_list_placeholder, listFragment).commitAllowingStateLoss();
    }

    @Override
    public void onError() {
        progressLayout.showFailed();
    }

    public void refreshList() {
        // Skips the call when the list is missing or not attached; filters chosen then stay in
        // allParams and are not sent here later.
        if (listFragment == null || !listFragment.isAdded()) {
            return;
        }
        // Only a list fragment that implements ListRefreshListener receives the merged filters.
        if (listFragment instanceof ListRefreshListener) {
            ((ListRefreshListener) listFragment).onRefresh(allParams);
        }
    }
}
