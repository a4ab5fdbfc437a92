/*
 * Shows a paged list of platform clues whose query comes from a tab-based filter presenter,
 * loading each page through the base fragment's request cycle: getLinkCall builds the request and
 * fillView receives the result. ListRefreshPresenter owns the list, adapter and paging, and calls
 * back into this fragment's isLoading and performRequest through a LoadMoreView. Changing a
 * filter, a retry, or closing or submitting the feedback dialog rebinds or resets the list and
 * reloads it from the first page. After a non-empty page arrives, a separate request fetches a
 * rule message for the status bar above the list, and it can repeat until one succeeds.
 * onDestroyView tells the adapter and cancels that pending rule request.
 */
package com.cydetec.link.customer.clue.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.PlatformClueDetailActivity;
import com.cydetec.link.customer.clue.adapter.PlatformClueListAdapter;
import com.cydetec.link.customer.clue.model.PlatformClueRuleVo;
import com.cydetec.link.customer.clue.model.PlatformClueVo;
import com.cydetec.link.customer.clue.presenter.PlatformClueListFilterPresenter;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.clue.view.CustomerClueRuleDialog;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

import retrofit2.Response;

public class PlatformClueListFragment extends BaseHttpCallFragment<ListVo<PlatformClueVo>> {

    public static final int REQUEST_GO_TO_CALL = 2;

    private SelectionTabGroup mSelectionTabGroup;
    private PlatformClueListAdapter mPlatformClueListAdapter;
    private ListRefreshPresenter<PlatformClueVo> mCustomPresenter;

    private PlatformClueListFilterPresenter mFilterPresenter;
    private TextView mTvClueMsg;
    private TextView mTvShowDetail;
    private LinearLayout mLayoutStatusInfo;

    private HttpCall<Result<PlatformClueRuleVo>> mPlatformClueRuleCall;
    /**
     * Set to true only when the rule response carries a non-empty message, so a failed or empty
     * rule fetch is retried on the next non-empty page.
     */
    private boolean isFirstSuccess;//是否成功获得消息并显示

    /**
     * Captured when the first page is requested and reused unchanged for every following page, so
     * all pages of one listing send the same timestamp.
     */
    private long mTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for every new view hierarchy, so a recreated view fetches and shows the rule
        // message again.
        isFirstSuccess = false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSelectionTabGroup = rootView.findViewById(R.id.tab_group);

        mLayoutStatusInfo = rootView.findViewById(R.id.ll_status_info);
        mTvClueMsg = rootView.findViewById(R.id.tv_clue_msg);
        mTvShowDetail = rootView.findViewById(R.id.tv_show_detail);
        // Stays hidden until getClueRuleMsg gets a non-empty message.
        mLayoutStatusInfo.setVisibility(View.GONE);

        // Must run before initFilterPresent and before mCustomPresenter.initView, because the
        // filter callback and getLinkCall both dereference mCustomPresenter.
        initPresent();
        initFilterPresent();

        // Inflated with no parent; the presenter attaches it to the list along with the root view.
        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomPresenter.initView(rootView, footerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_list_clue;
    }

    @Override
    protected HttpCall<Result<ListVo<PlatformClueVo>>> getLinkCall() {
        Map<String, String> param = mFilterPresenter.getFilterParams();
        // With no filter parameters, no request is built and null is returned to the base
        // fragment.
        if (param == null || param.size() <= 0) {
            return null;
        }
        // A page index of 0 or less marks a fresh load, so the shared timestamp is renewed only
        // then.
        if (mCustomPresenter.getPageIndex() <= 0) {
            mTime = System.currentTimeMillis();
        }
        // Pages are 20 rows, so the third argument is pageIndex * 20; for example, page index 2
        // sends 40 and 20.
        return ServiceGenerator.createService(CustomerApi.class).getPlatformClueList(
                param,
                mTime,
                mCustomPresenter.getPageIndex() * 20,
                20);
    }

    private void initPresent() {
        // Bridges the presenter's paging back to this fragment's own loading state and request
        // method.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {

            @Override
            public boolean isLoading() {
                return PlatformClueListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isLoadMore) {
                PlatformClueListFragment.this.performRequest(isLoadMore);
            }
        };
        mPlatformClueListAdapter = new PlatformClueListAdapter(getActivity());
        mCustomPresenter = new ListRefreshPresenter<PlatformClueVo>(
                LibConfig.getContext(), mPlatformClueListAdapter, loadMoreView) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return value of 1 from the analytics bridge means the click was consumed, so
                // no detail screen opens.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                PlatformClueVo platformClueVo = mCustomPresenter.getItem(position);
                // Opens the detail screen from the host activity with request code 3, keyed by the
                // tapped item's clueId.
                PlatformClueDetailActivity.startActivityForResult(
                        PlatformClueListFragment.this.getActivity(),
                        platformClueVo.clueId,
                        3
                );
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press without any action.
                return true;
            }
        };
        mCustomPresenter.setNoContentInfo(UIUtils.getString(R.string.cu_no_customer_all));
    }

    private void initFilterPresent() {
        // 初始化筛选器控件
        mFilterPresenter = new PlatformClueListFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup,
                new BaseFilterPresenter.CallBackListener() {
                    @Override
                    public void onFilterChange(Map<String, String> param) {
                        mCustomPresenter.bindList();
                        PlatformClueListFragment.this.onRefresh();
                    }
                });
    }

    @Override
    protected void fillView(ListVo<PlatformClueVo> report) {
        // An empty or missing voList is passed to the presenter as null. The report itself must be
        // non-null, since it is dereferenced here.
        if (!CollectionUtil.isNotEmpty(report.voList)) {
            mCustomPresenter.fillView(null);
        } else {
            // The total count is toasted only for the first page, not for each page loaded after
            // it.
            if (mCustomPresenter.getPageIndex() == 0) {
                ToastUtilWrapper.toast("共" + report.total + "条线索");
            }
            mCustomPresenter.fillView(report);
        }
        // fillView runs for every page, so until a rule message has been shown, each non-empty
        // page starts another rule request.
        if (!isFirstSuccess
                && CollectionUtil.isNotEmpty(report.voList)) {
            getClueRuleMsg();
        }
    }

    private void getClueRuleMsg() {
        // 获取平台线索分配规则信息
        mPlatformClueRuleCall = ServiceGenerator.createService(CustomerApi.class).getPlatformClueRule();
        mPlatformClueRuleCall.enqueue(new LinkCallbackAdapter<Result<PlatformClueRuleVo>>(getActivity()) {
            @Override
            public void onResponse(Result<PlatformClueRuleVo> entity, Response<?> response, Throwable throwable) {
                // The superclass call runs first, and dataCorrect is read only after it.
                super.onResponse(entity, response, throwable);
                // The status bar is hidden when the call fails, returns no data, or returns an
                // empty message.
                if (!dataCorrect || entity.data == null || TextUtils.isEmpty(entity.data.message)) {
                    mLayoutStatusInfo.setVisibility(View.GONE);
                } else {
                    isFirstSuccess = true;
                    mLayoutStatusInfo.setVisibility(View.VISIBLE);
                    mTvClueMsg.setText(entity.data.message);
                    // The detail link gets a click listener only if the regulation has a title and
                    // a non-empty list. Otherwise the message shows without a working link.
                    if (entity.data.regulation != null
                            && !TextUtils.isEmpty(entity.data.regulation.title)
                            && CollectionUtil.isNotEmpty(entity.data.regulation.regulations)) {
                        mTvShowDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                // The activity may be gone or finishing by the time of the click,
                                // so the dialog is shown only while it is alive.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    new CustomerClueRuleDialog(getActivity(), entity.data.regulation).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Whether feedback is posted or the dialog is closed without action, the list reloads.
     */
    public void showFeedbackDialog() {
        if (mPlatformClueListAdapter != null) {
            mPlatformClueListAdapter.showFeedbackDialog(new PlatformContactHelper.OnPostFeedbackListener() {
                @Override
                public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback) {
                    PlatformClueListFragment.this.onRefresh();
                }

                @Override
                public void onCloseOrNotOperation() {
                    PlatformClueListFragment.this.onRefresh();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Presenter state is reset before the base fragment's performRequest runs, which calls
        // getLinkCall again.
        mCustomPresenter.beforeRefresh();
        performRequest(true);
    }

    public void onRetryRefresh() {
        // mCustomPresenter is null until initView has run, so a retry before then does nothing.
        if (mCustomPresenter != null) {
            mCustomPresenter.bindList();
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlatformClueListAdapter != null) {
            mPlatformClueListAdapter.onDestory();
        }

        // Cancelled so a late rule response cannot update views that no longer exist.
        if (mPlatformClueRuleCall != null) {
            mPlatformClueRuleCall.cancel();
        }
    }

}
