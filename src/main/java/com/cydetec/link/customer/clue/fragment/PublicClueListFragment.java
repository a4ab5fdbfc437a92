/*
 * Shows a paged list of public customer-source clues, filtered by a tab-based filter presenter.
 * Each page loads through the base fragment's getLinkCall and fillView cycle, with
 * ListRefreshPresenter handling paging through a LoadMoreView bridge. A tap on an item first calls
 * a check endpoint behind a progress bar. Only a correct response opens the detail screen, which
 * this fragment starts with request code 4. Filter changes and retries rebind the list and reload
 * it from the first page.
 */
package com.cydetec.link.customer.clue.fragment;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.PublicClueDetailActivity;
import com.cydetec.link.customer.clue.adapter.PublicClueListAdapter;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.presenter.PublicClueFilterPresenter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseMultiCheckFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;

import java.util.Map;

import retrofit2.Response;

/**
 * 公客线索列表
 */
public class PublicClueListFragment extends BaseHttpCallFragment<ListVo<ClueItemVo>> {

    private SelectionTabGroup mSelectionTabGroup;
    private PublicClueListAdapter mPublicClueListAdapter;
    private ListRefreshPresenter<ClueItemVo> mCustomPresenter;

    private PublicClueFilterPresenter mFilterPresenter;

    public static final int REQUEST_PUBLIC_CLUE_DETAIL = 4;

    /**
     * Set when the first page is requested and reused for later pages, so one listing sends a
     * single timestamp.
     */
    private long mTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_public_clue_list;
    }

    @Override
    protected HttpCall<Result<ListVo<ClueItemVo>>> getLinkCall() {
        Map<String, String> param = mFilterPresenter.getFilterParams();
        // With no filter parameters, no request is built and null is returned.
        if (param == null || param.size() <= 0) {
            return null;
        }
        // A page index of 0 or less is a fresh load, so only then is the timestamp renewed.
        if (mCustomPresenter.getPageIndex() <= 0) {
            mTime = System.currentTimeMillis();
        }
        // 20 rows per page; for example, page index 3 sends 60 and 20.
        return ServiceGenerator.createService(CustomerApi.class).getPublicClueList(
                param,
                mTime,
                mCustomPresenter.getPageIndex() * 20,
                20);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSelectionTabGroup = rootView.findViewById(R.id.tab_group);
        // initPresent runs first because the filter callback and mCustomPresenter.initView both
        // need mCustomPresenter.
        initPresent();
        initFilterPresent();

        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomPresenter.initView(rootView, footerView);
    }

    @Override
    protected void fillView(ListVo<ClueItemVo> report) {
        // An empty or missing voList is passed to the presenter as null. The report itself must be
        // non-null.
        if (!CollectionUtil.isNotEmpty(report.voList)) {
            mCustomPresenter.fillView(null);
        } else {
            // The total is toasted only on the first page.
            if (mCustomPresenter.getPageIndex() == 0) {
                ToastUtilWrapper.toast("共" + report.total + "个客源线索");
            }
            mCustomPresenter.fillView(report);
        }
    }

    private void initPresent() {
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {

            @Override
            public boolean isLoading() {
                return PublicClueListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isLoadMore) {
                PublicClueListFragment.this.performRequest(isLoadMore);
            }
        };
        mPublicClueListAdapter = new PublicClueListAdapter(getActivity());
        mCustomPresenter = new ListRefreshPresenter<ClueItemVo>(
                LibConfig.getContext(), mPublicClueListAdapter, loadMoreView) {

            // This overload receives the item directly. Taps with no view, no item or an empty
            // clueId are ignored before any request is made.
            @Override
            protected void onItemClick(View view, int position, ClueItemVo clueItemVo) {
                if (view == null || clueItemVo == null || TextUtils.isEmpty(clueItemVo.clueId)) {
                    return;
                }
                checkPublicDetail(clueItemVo.clueId);
            }
        };
        mCustomPresenter.setNoContentInfo(UIUtils.getString(R.string.cu_no_customer_all));
    }

    private void checkPublicDetail(final String clueId) {
        // Without an attached activity there is nothing to host the progress bar or the callback.
        if (getActivity() == null) {
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();

        // The check request is wrapped by the base fragment's lifeCycle before it is enqueued.
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).checkPublicDetail(clueId))
                .enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
            @Override
            public void onResponse(Result entity, Response<?> response, Throwable throwable) {
                // The progress bar is dismissed before anything else, so it closes on failure as
                // well as success.
                progressBar.dismiss();
                super.onResponse(entity, response, throwable);
                // The detail screen opens only after the check endpoint answers correctly.
                if (!dataCorrect) {
                    return;
                }
                // Started from the fragment rather than its activity, with request code 4.
                PublicClueDetailActivity.startActivityForResult(PublicClueListFragment.this,
                        clueId,
                        REQUEST_PUBLIC_CLUE_DETAIL);
            }
        });
    }

    private void initFilterPresent() {
        // 初始化筛选器控件
        mFilterPresenter = new PublicClueFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup,
                new BaseMultiCheckFilterPresenter.CallBackListener() {
                    @Override
                    public void onFilterChange(Map<String, String> param) {
                        // The list is rebound, then reloaded from the start with the new filter.
                        mCustomPresenter.bindList();
                        PublicClueListFragment.this.onRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Presenter state is reset first, then the base fragment's performRequest runs and
        // rebuilds the request via getLinkCall.
        mCustomPresenter.beforeRefresh();
        performRequest(true);
    }

    public void onRetryRefresh() {
        // mCustomPresenter does not exist until initView, so an early retry is ignored.
        if (mCustomPresenter != null) {
            mCustomPresenter.bindList();
            onRefresh();
        }
    }

    /**
     * 显示公客线索反馈卡片
     */
    public void showFeedbackDialog() {
        if (mPublicClueListAdapter != null) {
            mPublicClueListAdapter.showFeedbackDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is told that the view was torn down.
        if (mPublicClueListAdapter != null) {
            mPublicClueListAdapter.onDestroy();
        }
    }
}
