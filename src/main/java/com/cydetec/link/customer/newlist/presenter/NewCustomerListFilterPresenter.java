/*
 * Filter presenter for the new customer list. It loads its filter options by main type and
 * delegate type, and adds a tag tab that opens a separate more-filter screen. Tapping the tab
 * starts that screen with the current selections as JSON and registers a local broadcast receiver.
 * The result broadcast removes earlier more-filter keys from the shared filter params, merges in
 * the new selections, updates the tab, reports the change to the callback and unregisters the
 * receiver. mOldParamKeys and mOldFilterItems carry the previous selection from one round to the
 * next.
 */
package com.cydetec.link.customer.newlist.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.common.kepage.commonfilter.more.activity.MoreFilterActivity;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

import java.util.ArrayList;
import java.util.List;

public class NewCustomerListFilterPresenter extends BaseFilterPresenter {

    private String mMainType;
    private String mType;

    public NewCustomerListFilterPresenter(String mainType, String type) {
        this.mMainType = mainType;
        this.mType = type;
    }

    /**
     * Records the keys this presenter added to mFilterParams from the more-filter screen, so the
     * next result can take them out before adding new ones.
     */
    private List<String> mOldParamKeys = new ArrayList<>();

    /**
     * Holds the last selection from the more-filter screen, sent back to it as JSON so it can show
     * what is already chosen.
     */
    ArrayList<FilterGroupListView.FilterItemWrapper> mOldFilterItems = new ArrayList<>();

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Removes the previous round's keys first so selections do not pile up. Keys set by
            // the other filters and never recorded here are left alone.
            if (!CollectionUtil.isEmpty(mOldParamKeys)) {
                for (String paramKey : mOldParamKeys) {
                    if (mFilterParams.containsKey(paramKey)) {
                        mFilterParams.remove(paramKey);
                    }
                }
            }
            // Cleared even when the broadcast carries no new info, so the next launch of the
            // screen then starts with nothing selected.
            mOldFilterItems.clear();

            String newSelectedInfo = intent.getStringExtra("KEY_SELECTED_INFO");
            if (!TextUtils.isEmpty(newSelectedInfo)) {
                boolean isSelected = false;
                // The extra is a JSON list of key and filter-item pairs, the same shape
                // onTagTabClick sends out.
                ArrayList<FilterGroupListView.FilterItemWrapper> dataList = GsonUtils.getListData(newSelectedInfo, FilterGroupListView.FilterItemWrapper.class);
                if (!CollectionUtil.isEmpty(dataList)) {
                    isSelected = true;

                    for (int i = 0; i < dataList.size(); i++) {
                        String paramKey = dataList.get(i).mKey;
                        String paramValue = dataList.get(i).mFilterItem.value;
                        CustomerDigStaticsManager.postCustomerListMoreItemClick(mType, paramKey,
                                dataList.get(i).mFilterItem.name);
                        // A new key is stored and recorded for removal next round. If the key
                        // already exists, whether from this round or from another filter, the
                        // value is appended after a comma. For example, values a then b under key
                        // k give k = "a,b".
                        if (!mFilterParams.containsKey(paramKey)) {
                            mFilterParams.put(paramKey, paramValue);
                            mOldParamKeys.add(paramKey);
                        } else {
                            String oldValue = mFilterParams.get(paramKey);
                            mFilterParams.put(paramKey, oldValue + "," + paramValue);
                        }
                    }

                    // A selection under customTags also posts the group filter statistic.
                    if (mFilterParams != null && mFilterParams.containsKey("customTags")) {
                        CustomerDigStaticsManager.postFilterCustomerGroupClick(mType);
                    }
                    mOldFilterItems = dataList;
                }
                // The tab shows as selected only when the parsed list is non-empty. An empty list
                // clears it and still reports the params.
                mTagTab.setTagSelected(isSelected);
                mCallBackListener.onFilterChange(mFilterParams);
            }
            // Unregistered after each broadcast, so only one result is taken per launch of the
            // screen. onTagTabClick registers the receiver again next time.
            unregisterSelectedInfoReceiver();
        }


    };


    private void registerSelectedInfoReceiver() {
        IntentFilter filter = new IntentFilter("KEY_SELECTED_INFO_ACTION");
        LocalBroadcastManager.getInstance(LibConfig.getContext()).registerReceiver(mBroadcastReceiver, filter);
    }

    private void unregisterSelectedInfoReceiver() {
        LocalBroadcastManager.getInstance(LibConfig.getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        // The link and more calls go to different endpoints with the same two arguments.
        return ServiceGenerator.createService(CustomerApi.class).getNewCustomerListFilter(mMainType, mType);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getMoreCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerListMoreFilter(mMainType, mType);
    }

    @Override
    protected void onTagTabClick() {
        String baseUrl = CommonMethodRouterUtil.getBaseUrl();

        Intent intent = new Intent(LibConfig.getContext(), MoreFilterActivity.class);
        // The screen's URL carries the delegate type and main type as query parameters. For
        // example, type A and main type B give ...search/more?delegateType=A&mainType=B.
        intent.putExtra("KEY_MORE_FILTER_URL", baseUrl + "customer/customer/search/more?delegateType=" + mType+"&mainType=" +mMainType);
        intent.putExtra("KEY_SELECTED_INFO", com.cydetec.alliance.common.util.GsonUtils.toJson(mOldFilterItems));
        intent.putExtra("KEY_SHOW_ALL",false);
        // The activity is started from LibConfig's context rather than from an activity, and
        // starting an activity outside an activity needs this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibConfig.getContext().startActivity(intent);

        // Registered right after the screen starts, since the result comes back as a broadcast
        // with action KEY_SELECTED_INFO_ACTION.
        registerSelectedInfoReceiver();

    }


    @Override
    protected boolean isFirstDefaultShowFilterName() {
        // All three flags return true, so this presenter opts into each behavior the base class
        // ties to them, including the tag tab handled by onTagTabClick.
        return true;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return true;
    }

    @Override
    protected boolean isSupportTag() {
        return true;
    }

}
