/*
 * Lists platform clues fetched from the home clue endpoint, paging through BaseListFragment with a
 * request timestamp that is pinned when the first page is requested. After each fill the same
 * result goes to an optional OnFillViewListener. The feedback dialog and the public loadMore let a
 * host reload or page the list from outside.
 */
package com.cydetec.link.customer.clue.fragment;

import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.PlatformClueListAdapter;
import com.cydetec.link.customer.clue.model.PlatformClueVo;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;

public class ClueHomeToDoneListFragment extends BaseListFragment<PlatformClueVo, ListVo<PlatformClueVo>> {
    public interface OnFillViewListener {
        void onFillView(ListVo<PlatformClueVo> listVo);
    }

    /**
     * Timestamp sent with every page request; it is set only while mPageIndex is zero or below, so
     * later pages reuse the first page's value.
     */
    private long mTime;
    private PlatformClueListAdapter mPlatformClueListAdapter;
    private OnFillViewListener mOnFillViewListener;

    public void setOnFillViewListener(OnFillViewListener onFillViewListener) {
        mOnFillViewListener = onFillViewListener;
    }

    @Override
    protected HttpCall<Result<ListVo<PlatformClueVo>>> getLinkCall(int start, int limit) {
        // Pinning the time on the first page ties every later page of one listing to the same
        // query time; onRefresh resets mPageIndex to 0, so a refresh takes a fresh timestamp.
        if (mPageIndex <= 0) {
            mTime = System.currentTimeMillis();
        }
        return ServiceGenerator.createService(CustomerApi.class).getHomePlatformClueList(mTime, start, limit);
    }

    @Override
    protected void fillView(ListVo<PlatformClueVo> listVo) {
        // The listener runs after the base fill and receives the same ListVo.
        super.fillView(listVo);
        if (mOnFillViewListener != null) {
            mOnFillViewListener.onFillView(listVo);
        }
    }

    @Override
    protected BaseDataAdapter<PlatformClueVo> createAdapter() {
        // The adapter is kept in a field because showFeedbackDialog and onDestroyView call into
        // it; both check it for null since it exists only once createAdapter has run.
        mPlatformClueListAdapter = new PlatformClueListAdapter(getActivity());
        return mPlatformClueListAdapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void onItemClick(View view, int position, PlatformClueVo platformClueVo) {
        CustomerBusUtil.goToClueDetailPage(getContext(), platformClueVo.clueId, "4", 3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_clue_home_to_done;
    }

    public void showFeedbackDialog() {
        if (mPlatformClueListAdapter != null) {
            // Both outcomes of the dialog, a posted feedback or a close without action, reload the
            // list from the first page.
            mPlatformClueListAdapter.showFeedbackDialog(new PlatformContactHelper.OnPostFeedbackListener() {
                @Override
                public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback) {
                    onRefresh();
                }

                @Override
                public void onCloseOrNotOperation() {
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Resetting mPageIndex before the request makes getLinkCall take a new timestamp and fetch
        // from the start.
        mPageIndex = 0;
        performRequest(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlatformClueListAdapter != null) {
            mPlatformClueListAdapter.onDestory();
        }
    }

    public void loadMore() {
        // The next page is requested only when the last row is visible, a footer loading view
        // exists and no request is running, so repeated scroll events do not stack requests.
        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && null != mFooterLoadingView && !isLoading()) {
            performRequest(false);
        }
    }
}
