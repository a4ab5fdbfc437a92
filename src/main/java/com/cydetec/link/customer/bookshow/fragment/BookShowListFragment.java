/*
 * Shows a paged list of book-show items for one action status taken from the arguments, fetching
 * pages of 20 through BookShowApi with the current filter parameters and agent id. initView reads
 * the status, builds the adapter and ListRefreshPresenter, then sets up the filter presenter; the
 * VR status hides the filter tabs and refreshes at once, other statuses refresh each time the
 * filters change. Each response may show a scan tip banner whose click opens a web view, and is
 * then passed to the refresh presenter and to any UpdateActivityListener. Item clicks open a page
 * chosen by the action status.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowListFilterPresenter;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerRouterFunction;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

public class BookShowListFragment extends BaseHttpCallFragment<BookShowListVo<BookShowListItemVo>> implements View.OnClickListener {

    private SelectionTabGroup mSelectionTabGroup;
    private ListRefreshPresenter<BookShowListItemVo> mRefreshPresenter;
    private BookShowListAdapter mBookShowListAdapter;
    /**
     * Action status sent with the request; it also decides whether filter tabs are shown and which
     * page an item click opens.
     */
    private int mActionStatus;
    private BookShowListFilterPresenter mFilterPresenter;
    /**
     * Receives every response that reaches fillView; may stay null, in which case nothing is
     * notified.
     */
    private UpdateActivityListener mListener;
    private ViewGroup mClScanBookShowTipsLayout;
    private TextView mTvScanBookShowTips;
    /**
     * Schema and scan status of the last tip that was shown; onClick uses them to choose how the
     * web view opens, and they keep their old values when a later response hides the banner.
     */
    private String mTipsSchema;
    private int mTipsStatus = 0;


    public interface UpdateActivityListener {
        void onUpdateActivityView(BookShowListVo<BookShowListItemVo> vo);
    }

    public void setUpdateActivityListener(UpdateActivityListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_bookshow_list;
    }

    @Override
    protected HttpCall<Result<BookShowListVo<BookShowListItemVo>>> getLinkCall() {
        Map<String, String> filterParamsArray = mFilterPresenter.getFilterParams();
        if (filterParamsArray == null || filterParamsArray.size() == 0) {
            // The VR tab has no filter tabs, so an empty map still allows the request; other
            // tabs wait until filters have loaded.
            if (mActionStatus == BookShowListItemVo.ACTIONN_STATUS.ACTION_VR) {
                //vr看房TAB 没有筛选条件，直接请求
                filterParamsArray = new HashMap<>();
            } else {
                //其他在筛选条件未加载出的情况下不做请求处理
                filterParamsArray = null;
            }
        }
        if (filterParamsArray != null) {
            AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
            String agentId = vo != null ? vo.id : "";
            // The offset is page index times 20, so page 0 asks for items 0 to 19 and page 2 for
            // items 40 to 59; missing agent info sends an empty agent id.
            return ServiceGenerator.createService(BookShowApi.class)
                    .getBookShowList(
                            filterParamsArray,
                            mActionStatus,
                            agentId,
                            mRefreshPresenter.getPageIndex() * 20,
                            20);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            // Without arguments mActionStatus stays 0; with arguments but no "type" key it becomes
            // 1.
            mActionStatus = getArguments().getInt("type", 1);
        }
        mSelectionTabGroup = view.findViewById(R.id.tab_group);
        mClScanBookShowTipsLayout = view.findViewById(R.id.cl_scan_bookshow);
        mTvScanBookShowTips = view.findViewById(R.id.tv_scan_bookshow_tips);
        View footView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);

        // The VR status has no filters, so its tab group is hidden.
        if (mActionStatus == BookShowListItemVo.ACTIONN_STATUS.ACTION_VR) {
            mSelectionTabGroup.setVisibility(View.GONE);
        }

        // initPresenter must run before initFilterPresenter, because the VR branch there calls
        // bindList and onRefresh on mRefreshPresenter, and getLinkCall reads its page index.
        initPresenter();
        mRefreshPresenter.initView(view, footView);
        initFilterPresenter();
    }

    @Override
    protected void fillView(BookShowListVo<BookShowListItemVo> bookShowListVo) {
        //扫码渠道入口
        if (((BookShowListVo.SHOW_TIPS_THEN_REFRESH == bookShowListVo.scanStatus) || (BookShowListVo.SHOW_TIPS == bookShowListVo.scanStatus))
                && !TextUtils.isEmpty(bookShowListVo.desc) && !TextUtils.isEmpty(bookShowListVo.schema)) {
            mClScanBookShowTipsLayout.setVisibility(View.VISIBLE);
            mClScanBookShowTipsLayout.setOnClickListener(this);
            mTvScanBookShowTips.setText(Html.fromHtml(bookShowListVo.desc));
            mTipsSchema = bookShowListVo.schema;
            mTipsStatus = bookShowListVo.scanStatus;
        } else {
            mClScanBookShowTipsLayout.setVisibility(View.GONE);
        }
        // An empty or null voList is passed on as null rather than as the response itself.
        if (CollectionUtil.isNotEmpty(bookShowListVo.voList)) {
            mRefreshPresenter.fillView(bookShowListVo);
        } else {
            mRefreshPresenter.fillView(null);
        }
        if (mListener != null) {
            mListener.onUpdateActivityView(bookShowListVo);
        }
    }

    private void initFilterPresenter() {
        // Created before onRefresh below runs, since getLinkCall reads the filter params from this
        // presenter.
        mFilterPresenter = new BookShowListFilterPresenter(mActionStatus);
        if (mActionStatus == BookShowListItemVo.ACTIONN_STATUS.ACTION_VR) {
            mRefreshPresenter.bindList();
            onRefresh();
        } else {
            // For non-VR statuses no request starts here; the list is bound and refreshed from the
            // filter callback, whose params go unused because getLinkCall reads them from the
            // presenter.
            mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
                @Override
                public void onFilterChange(Map<String, String> params) {
                    mRefreshPresenter.bindList();
                    onRefresh();
                }
            });
        }
    }

    private void initPresenter() {
        // Lets the refresh presenter ask whether a load is running and start one, by delegating to
        // this fragment.
        ListRefreshPresenter.LoadMoreView moreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return BookShowListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isRefresh) {
                BookShowListFragment.this.performRequest(isRefresh);
            }
        };

        mBookShowListAdapter = new BookShowListAdapter(getActivity(), mActionStatus, new BookShowListAdapter.OnAddCustomerListener() {
            @Override
            public void onAddCustomer(String bookShowId) {
                // Adding customers works only when the host is BookShowListPagerActivity; in any
                // other host these callbacks do nothing.
                if (getActivity() instanceof BookShowListPagerActivity) {
                    ((BookShowListPagerActivity) getActivity()).startAddSelectCustomerActivity(bookShowId);
                }
            }

            @Override
            public void onAddCustomerByUrl(String bookShowId, String bookShowCustomerCount) {
                if (getActivity() instanceof BookShowListPagerActivity) {
                    ((BookShowListPagerActivity) getActivity()).startAddCustomerByUrl(bookShowId, bookShowCustomerCount);
                }
            }
        });
        mRefreshPresenter = new ListRefreshPresenter<BookShowListItemVo>(LibConfig.getContext(), mBookShowListAdapter, moreView) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A result of 1 from the analytics bridge ends the click here, with no statistics
                // post and no navigation.
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }
                CustomerDigStaticsManager.postBookShowListClickItem();
                BookShowListItemVo item = mRefreshPresenter.getItem(position);
                // Accompany tasks open the flutter schedule page, VR tasks the VR detail page, and
                // any other status the regular detail page.
                if (BookShowListItemVo.ACTIONN_STATUS.ACTION_ACCOMPANY == mActionStatus) {
                    CustomerRouterFunction.navigateToAccompanyScheduleFlutter(getActivity(), item.id);
                } else if (BookShowListItemVo.ACTIONN_STATUS.ACTION_VR == mActionStatus) {
                    BookShowVrDetailActivity.startActivity(getActivity(), item.id);
                } else {
                    BookShowDetailActivity.startActivity(BookShowListFragment.this, item.id, "addBookShowPage", false);
                }
            }

            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // Returning true consumes long clicks, so they have no effect.
                return true;
            }
        };
    }

    @Override
    public void onRefresh() {
        // beforeRefresh is called before performRequest(true), so the presenter is updated before
        // getLinkCall reads its page index.
        mRefreshPresenter.beforeRefresh();
        performRequest(true);
    }

    @Override
    public void onClick(View v) {
        // As with item clicks, a result of 1 from the analytics bridge stops the click here.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }

        if (v.getId() == R.id.cl_scan_bookshow) {
            // Nothing opens when there is no host activity or no stored schema.
            if (getActivity() != null && !TextUtils.isEmpty(mTipsSchema)) {
                // SHOW_TIPS_THEN_REFRESH opens the web view for a result with request code
                // START_WEB_VIEW; any other status opens it without a result.
                if (mTipsStatus == BookShowListVo.SHOW_TIPS_THEN_REFRESH) {
                    NewCommonBusUtil.startCommonWebViewForResult(getActivity(), mTipsSchema, "", BookShowListPagerActivity.START_WEB_VIEW);
                } else {
                    NewCommonBusUtil.startCommonWebView(getActivity(), mTipsSchema, null);
                }
            }
        }
    }

}
