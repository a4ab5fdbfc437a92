/*
 * Shows IM clues filtered through a tab group and hands list display and paging to a
 * ListRefreshPresenter. A filter change rebinds the list and refreshes. Each request takes its
 * query from the filter presenter and its offset from the list presenter's page index, and
 * fillView routes the result back into the list presenter. No request is built while the filter
 * yields no parameters.
 */
package com.cydetec.link.customer.clue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.IMClueListAdapter;
import com.cydetec.link.customer.clue.model.IMClueVo;
import com.cydetec.link.customer.clue.presenter.IMClueListFilterPresenter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

/**
 * IM线索列表Fragment
 */

public class IMClueListFragment extends BaseHttpCallFragment<ListVo<IMClueVo>> {
    private IMClueListFilterPresenter mFilterPresenter;
    private IMClueListAdapter mIMClueListAdapter;
    private ListRefreshPresenter<IMClueVo> mCustomPresenter;
    private LinearLayout mLayoutStatusInfo;
    private SelectionTabGroup mSelectionTabGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSelectionTabGroup = view.findViewById(R.id.tab_group);
        mLayoutStatusInfo = view.findViewById(R.id.ll_status_info);
        mLayoutStatusInfo.setVisibility(View.GONE);
        // initPresent must run first, because the filter callback set up next calls
        // mCustomPresenter and the presenter's initView below needs it to exist.
        initPresent();
        initFilterPresent();

        // The footer is inflated here and handed to the presenter together with the root view.
        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomPresenter.initView(view, footerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_list_clue;
    }

    @Override
    protected HttpCall<Result<ListVo<IMClueVo>>> getLinkCall() {
        Map<String, String> queryMap = mFilterPresenter.getFilterParams();
        // Page size is 20 and the offset is page index times 20, so page 2 starts at 40; with a
        // null or empty filter map no call is built and null is returned.
        if (queryMap != null && queryMap.size() > 0) {
            return ServiceGenerator.createService(CustomerApi.class).getCustomerClueList(queryMap, mCustomPresenter.getPageIndex() * 20, 20);
        }
        return null;
    }

    private void initPresent() {
        // Bridges the presenter's load-more needs to this fragment's loading state and request
        // method.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return IMClueListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isLoadingDialogShow) {
                IMClueListFragment.this.performRequest(isLoadingDialogShow);
            }
        };
        mIMClueListAdapter = new IMClueListAdapter(getActivity());
        mCustomPresenter = new ListRefreshPresenter<IMClueVo>(LibConfig.getContext(), mIMClueListAdapter, loadMoreView) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items are not opened; a tap only shows a hint toast, after the analytics bridge
                // has had the chance to end handling by returning 1.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, id))
                    return;
                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_potential_item_no_click));
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returning true consumes the long press so it is not handled further.
                return true;
            }
        };
        String noContentInfo = UIUtils.getString(R.string.cu_no_customer_all);
        mCustomPresenter.setNoContentInfo(noContentInfo);
    }

    private void initFilterPresent() {
        mFilterPresenter = new IMClueListFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> queryParams) {
                // Rebinds the list, then refreshes so that the next request reads the new filter
                // parameters in getLinkCall.
                mCustomPresenter.bindList();
                onRefresh();
            }
        });
    }

    @Override
    protected void fillView(ListVo<IMClueVo> listVo) {
        if (CollectionUtil.isNotEmpty(listVo.voList)) {
            // The total-count toast appears only for the first page, not on each load-more.
            if (mCustomPresenter.getPageIndex() == 0) {
                ToastUtilWrapper.toast("共" + listVo.total + "条线索");
            }
            mCustomPresenter.fillView(listVo);
        } else {
            // An empty or null list reaches the presenter as null instead of as an empty ListVo.
            mCustomPresenter.fillView(null);
        }
    }

    @Override
    public void onRefresh() {
        // The presenter is prepared before the request is sent, since getLinkCall reads its page
        // index.
        mCustomPresenter.beforeRefresh();
        performRequest(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mIMClueListAdapter != null) {
            // The adapter is released with the view; the null check covers the case where initView
            // never ran.
            mIMClueListAdapter.onDestroy();
        }
    }
}
