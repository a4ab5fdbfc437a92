/*
 * Shows one tab of the customer analysis detail as a card list, with loading driven by the base
 * card list fragment through a CustomerAnalysisDetailPresenter. This class supplies the
 * RecyclerView and the layout, and it turns load states into progress views. After a load, the
 * presenter fills the cards and may call setupHeaderView. When the tab becomes visible, the
 * fragment pushes the presenter's card vo to the hosting activity's header and posts a tab-click
 * statistic. The RecyclerView field is set only in onCreateView, so getRecyclerView returns null
 * before that.
 */
package com.cydetec.link.customer.analysis.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.MyDividerItemDecoration;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.kepage.cardpage.CardListFragment;
import com.cydetec.common.kepage.cardpage.CardListLoadState;
import com.cydetec.common.kepage.cardpage.ViewLoadState;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.activity.CustomerAnalysisDetailActivity;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

/**
 * 客户分析 - tab切换fragment
 */
public class CustomerAnalysisDetailFragment extends CardListFragment<CustomerAnalysisDetailPresenter> {

    private RecyclerView mRecyclerView;
    private ProgressLayout mProgressLayout;
    /**
     * Customer id from the page init params, read in onCreate and used only as the customer id of
     * the tab-click statistic.
     */
    private String mCustomerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCustomerId = getPageInitParams().getString("id");
    }

    @Override
    protected CustomerAnalysisDetailPresenter createPresenter() {
        return new CustomerAnalysisDetailPresenter(this);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_analysis_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutResId, and initView must run right
        // after so that getRecyclerView and onLoadStateChange find their views set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(getContext());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.cu_annlysisdetail_div));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mProgressLayout = view.findViewById(R.id.progress_layout);
    }

    @Override
    public void onLoadStateChange(CardListLoadState oldState, CardListLoadState newState) {
        // Any state other than these three leaves the progress layout as it is.
        if (newState.getState() == ViewLoadState.State.LOADING_STATE) {
            mProgressLayout.showLoading();
        } else if (newState.getState() == ViewLoadState.State.LOADING_SUCCESS_STATE) {
            mProgressLayout.showContent();
        } else if (newState.getState() == ViewLoadState.State.LOADING_FAILED_STATE) {
            mProgressLayout.showNetError();
        }
    }

    public void setupHeaderView(CustomerAnalysisCardVo customerAnalysisCardVo) {
        // Only the customer analysis detail activity owns the header, so a detached fragment or
        // any other host makes this a no-op.
        if (getActivity() == null || !(getActivity() instanceof CustomerAnalysisDetailActivity)) {
            return;
        }
        ((CustomerAnalysisDetailActivity) getActivity()).setHeaderView(customerAnalysisCardVo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // getAnalysisCardVo never returns null; before any load it hands back a new empty vo,
            // and the header is then set from that.
            CustomerAnalysisCardVo customerAnalysisCardVo = getPresenter().getAnalysisCardVo();
            setupHeaderView(customerAnalysisCardVo);
            // The tab-click statistic is posted only when the vo's header has a bizTypeInfo with a
            // non-empty bizType.
            if (customerAnalysisCardVo != null && customerAnalysisCardVo.header != null && customerAnalysisCardVo.header.bizTypeInfo != null && !TextUtils.isEmpty(customerAnalysisCardVo.header.bizTypeInfo.bizType)) {
                CustomerDigStaticsManager.postAnalysisDetailForClickTab(mCustomerId, customerAnalysisCardVo.header.bizTypeInfo.bizType);
            }
        }
    }

    /**
     * Left empty, so calls to enable or disable load-more have no effect on this fragment.
     */
    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
    }

    /**
     * Left empty, so calls to enable or disable refresh have no effect on this fragment.
     */
    @Override
    public void setEnableRefresh(boolean enableRefresh) {
    }

    @Override
    protected boolean isAutoLoad() {
        // Tells the base card list fragment to start loading on its own.
        return true;
    }
}
