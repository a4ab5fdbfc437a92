/*
 * Shows a paged list of book-show items for one action status, together with a header area, a
 * rotating notice bar and a one-off event window. getLinkCall builds the list request. Its outcome
 * lands in fillView or in the showNone, showFailed and showNetError overrides, and each of these
 * then requests header info. That header goes into the list as a header view when the progress
 * layout is showing content, and into a separate fixed header view otherwise. ListRefreshPresenter
 * handles paging and list binding and calls back through a LoadMoreView. Notice-bar data arrives
 * as event-bus events, so the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.dialog.VrEventWindowDialog;
import com.cydetec.link.customer.bookshow.model.BookShowBallAreaItemVo;
import com.cydetec.link.customer.bookshow.model.BookShowInformItem;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.bookshow.model.HeaderAreaInfo;
import com.cydetec.link.customer.bookshow.model.VrWindowInfo;
import com.cydetec.link.customer.bookshow.view.OnlineListHeaderView;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.plugin.alliance.event.BookShowFillInformBarEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Description:平台展示列表
 */

public class BookShowOnlineListFragment extends BaseHttpCallFragment<BookShowListVo<BookShowListItemVo>> {
    /**
     * Read from the "type" argument in initView, defaulting to 1 when the key is missing, or left
     * at 0 when there are no arguments at all; it is sent with every list request and handed to
     * the adapter.
     */
    private int mActionStatus;
    private BookShowListAdapter mBookShowListAdapter;
    private ListRefreshPresenter<BookShowListItemVo> mRefreshPresenter;

    /**
     * Created once in the constructor and shared by the list, header-area and event-window
     * requests.
     */
    private final BookShowApi service;

    /**
     * Built in code and attached to the list as a header only while the list shows content.
     */
    private OnlineListHeaderView mHeaderView;
    /**
     * Comes from the layout and is shown in place of the list header whenever the progress layout
     * is not in its content state.
     */
    private OnlineListHeaderView mNoContentHeaderView;
    /**
     * Kept so that a newer header request can cancel the one still in flight.
     */
    private HttpCall<Result<HeaderAreaInfo>> mHeaderAreaInfoCall;
    /**
     * Its visibility decides whether the fixed header gets a 38dp top margin, so it does not sit
     * under the bar.
     */
    private LinearLayout mLlNoticeBar;
    private ViewFlipper mVfNoticeBar;

    public BookShowOnlineListFragment() {
        service = ServiceGenerator.createService(BookShowApi.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_bookshow_online_list;
    }

    @Override
    protected HttpCall<Result<BookShowListVo<BookShowListItemVo>>> getLinkCall() {
        // 获取参数对象
        HashMap<String, String> params = new HashMap<>();
        // 经纪人信息
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // Falls back to an empty agent id when no agent info is stored.
        String agentId = agentInfoVo != null ? agentInfoVo.id : "";
        // Paging is by offset with a page size of 20, so page index 2 asks for items 40 to 59; the
        // params map is sent empty.
        return service.getBookShowList(params, mActionStatus, agentId,
                mRefreshPresenter.getPageIndex() * 20, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            mActionStatus = getArguments().getInt("type", 1);
        }
        mLlNoticeBar = (LinearLayout) findViewById(R.id.cu_book_show_notice_bar_layout);
        mVfNoticeBar = (ViewFlipper) findViewById(R.id.cu_book_show_notice_bar);
        View listFooter = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        // Must run before mRefreshPresenter.initView because it creates the presenter; it also
        // runs after mActionStatus is read, so the adapter gets the real status.
        initPresenter();
        mRefreshPresenter.initView(view, listFooter);
        // Binds the list and starts the first refresh, so the first load is issued during
        // initView.
        initFilterPresenter();
        mHeaderView = new OnlineListHeaderView(getActivity());
        mNoContentHeaderView = (OnlineListHeaderView) findViewById(R.id.ll_header_area);
       // The event window is requested once per view creation, independent of the list load.
       getEventWindow();
    }

    @Override
    protected void fillView(BookShowListVo<BookShowListItemVo> bookShowListVo) {
        // Detaches the list header before refilling; getHeaderInfo re-adds it only if the layout
        // turns out to be showing content.
        if (mRefreshPresenter.getListView() != null) {
            mRefreshPresenter.getListView().removeHeaderView(mHeaderView);
        }
        if (CollectionUtil.isNotEmpty(bookShowListVo.voList)) {
            mRefreshPresenter.fillView(bookShowListVo);
        } else {
            // An empty page is handed to the presenter as null instead of as an empty list.
            mRefreshPresenter.fillView(null);
        }
        // Header info is fetched again after every list result, including load-more pages.
        getHeaderInfo();
    }

    @Override
    protected void showNone() {
        super.showNone();
        // Even with no items the header is fetched, so the fixed header view can still appear.
        getHeaderInfo();
    }

    @Override
    protected void showFailed(Result<BookShowListVo<BookShowListItemVo>> bookShowListVoResult) {
        super.showFailed(bookShowListVoResult);
        getHeaderInfo();
    }

    @Override
    protected void showNetError() {
        super.showNetError();
        getHeaderInfo();
    }

    private void initFilterPresenter() {
        mRefreshPresenter.bindList();
        onRefresh();
    }

    private void initPresenter() {
        // Lets the presenter ask the fragment for its loading state and trigger page requests
        // without knowing the fragment type.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return BookShowOnlineListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isRefresh) {
                BookShowOnlineListFragment.this.performRequest(isRefresh);
            }
        };

        mBookShowListAdapter = new BookShowListAdapter(getActivity(), mActionStatus, new BookShowListAdapter.OnAddCustomerListener() {
            @Override
            public void onAddCustomer(String id) {
                // Acts only when the host is BookShowListPagerActivity; under any other host the
                // add-customer taps do nothing.
                if (getActivity() instanceof BookShowListPagerActivity) {
                    ((BookShowListPagerActivity) getActivity()).startAddSelectCustomerActivity(id);
                }
            }

            @Override
            public void onAddCustomerByUrl(String uri, String needCustomer) {
                if (getActivity() instanceof BookShowListPagerActivity) {
                    ((BookShowListPagerActivity) getActivity()).startAddCustomerByUrl(uri, needCustomer);
                }
            }
        });
        mRefreshPresenter = new ListRefreshPresenter<BookShowListItemVo>(LibConfig.getContext(), mBookShowListAdapter, loadMoreView) {
            @Override
            protected void onItemClick(View view, int position, BookShowListItemVo item) {
                CustomerDigStaticsManager.postBookShowListClickItem();
                // The item is looked up again through the presenter by position, and nothing opens
                // if it is null or the fragment is detached.
                BookShowListItemVo itemVo = mRefreshPresenter.getItem(position);
                if (itemVo != null && BookShowOnlineListFragment.this.getActivity() != null) {
                    BookShowNewVrDetailActivity.startActivity(BookShowOnlineListFragment.this.getActivity(), itemVo.ucid);
                }
            }

            @Override
            protected boolean onItemLongClick(View v, int position, BookShowListItemVo item) {
                // Returns true so the long click is consumed with no action.
                return true;
            }
        };
    }

    @Override
    public void onRefresh() {
        // The presenter prepares for a refresh before performRequest(true) runs, and getLinkCall
        // then reads the page index that results.
        mRefreshPresenter.beforeRefresh();
        performRequest(true);
    }

    private void getHeaderInfo() {
        // Cancelling the previous call means only the latest header response fills a view.
        if (mHeaderAreaInfoCall != null) {
            mHeaderAreaInfoCall.cancel();
        }
        mHeaderAreaInfoCall = service.getHeaderAreaInfo();
        lifeCycle(mHeaderAreaInfoCall).enqueue(new LinkCallbackAdapter<Result<HeaderAreaInfo>>(getActivity()) {
            @Override
            public void onResponse(Result<HeaderAreaInfo> response, Response<?> httpResponse, Throwable error) {
                super.onResponse(response, httpResponse, error);
                // dataCorrect is set by the adapter's onResponse, so the super call has to come
                // first.
                if (dataCorrect && response != null) {
                    // Content state puts the header inside the list and hides the fixed one; any
                    // other state shows the fixed header, shifted down by 38dp when the notice bar
                    // is visible.
                    if (mProgressLayout.isContent()) {
                        mNoContentHeaderView.setVisibility(View.GONE);
                        addHeader(response.data);
                    } else {
                        mNoContentHeaderView.setVisibility(View.VISIBLE);
                        fillHeaderView(mNoContentHeaderView, response.data, (mLlNoticeBar != null && mLlNoticeBar.getVisibility() == View.VISIBLE ? UIUtils.dip2px(getActivity(), 38) : 0));
                    }
                }
            }
        });
    }

    private void fillHeaderView(OnlineListHeaderView headAreaView, HeaderAreaInfo headerAreaInfo, int marginTop) {
        headAreaView.fillView(headerAreaInfo, marginTop, new OnlineListHeaderView.OnBallAreaClickCallback() {
            @Override
            public void onBallClick(BookShowBallAreaItemVo item) {
                ballClickAction(item);
            }
        });
    }

    private void addHeader(final HeaderAreaInfo headerAreaInfo) {
        if (mHeaderView != null) {
            // Removing before adding keeps at most one copy of the header in the list; with null
            // data the header is only removed.
            mRefreshPresenter.getListView().removeHeaderView(mHeaderView);
        }
        if (headerAreaInfo != null && mHeaderView != null) {
            fillHeaderView(mHeaderView, headerAreaInfo, 0);
            if (mRefreshPresenter.getListView() != null) {
                mRefreshPresenter.getListView().addHeaderView(mHeaderView);
            }
        }

    }

    private void getEventWindow(){
        lifeCycle(service.getVrWindowInfo())
                .enqueue(new LinkCallbackAdapter<Result<VrWindowInfo>>(this.getActivity()) {
                    @Override
                    public void onResponse(Result<VrWindowInfo> response, Response<?> res, Throwable throwable) {
                        super.onResponse(response, res, throwable);
                        // Both the result and its data must be present before the window is
                        // considered.
                        if(dataCorrect && response != null && response.data != null){
                            showEventWindow(response.data.vrWindowInfo);
                        }
                    }
                });
    }

    private void showEventWindow(final VrWindowInfo.VrWindow vrWindow) {
        if (vrWindow == null) {
            return;
        }
        // When shown, the exposure is reported and the current time is stored as the window's last
        // show time.
        if (vrWindow.isShow()){
            new VrEventWindowDialog(new PluginDialogContext(getActivity(), LibConfig.getContext()), vrWindow).show();
            CustomerDigStaticsManager.postVrBookShowExpoDig(vrWindow.expData);
            CustomerSpInfoUtils.setVrWindowShowtime(System.currentTimeMillis());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFillBookShowInformBar(BookShowFillInformBarEvent event) {
        // Events meant for another tab are ignored.
        if(!event.isOnlineTab ()){
            return;
        }
        // A non-empty bar list fills the bar and then recomputes the fixed header's top margin
        // from the bar's new visibility.
        if (event.getInformBarInfo() != null && CollectionUtil.isNotEmpty(event.getInformBarInfo().informBar)) {
            fillNoticeBar(event.getInformBarInfo().informBar);
            if(mNoContentHeaderView != null){
                mNoContentHeaderView.updateHeaderMargin((mLlNoticeBar.getVisibility() == View.VISIBLE ? UIUtils.dip2px(getActivity(), 38) : 0));
            }
        } else {
            // No bar items hides the bar entirely.
            mLlNoticeBar.setVisibility(View.GONE);
        }
    }

    private void fillNoticeBar(List<BookShowInformItem> informBars) {
        mLlNoticeBar.setVisibility(View.VISIBLE);
        mVfNoticeBar.removeAllViews();//切换tab刷新时防止重复添加
        for (final BookShowInformItem informItem : informBars) {
            // Each notice becomes a 14dp single-line TextView that ellipsizes at the end and opens
            // the item's URL when tapped.
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(UIUtils.getColor(R.color.color_f86e21));
            textView.setText(informItem.name);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here without opening
                    // the URL or reporting it.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    SchemeAction.doUriAction(getContext(), informItem.url);
                    CustomerDigStaticsManager.postVrBookShowClickDig(informItem.extData);
                }
            });
            mVfNoticeBar.addView(textView);
            // Exposure is reported for each notice as it is added, not when it flips into view.
            CustomerDigStaticsManager.postVrBookShowExpoDig(informItem.expData);
        }
        // Flipping starts only with two or more notices, so a single notice stays still.
        if(CollectionUtil.size(informBars) > 1) {
            mVfNoticeBar.startFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the fragment stops receiving bar events after
        // destruction.
        PluginEventBusUtil.unregister(this);
    }

    private void ballClickAction(BookShowBallAreaItemVo item) {
        // SPECIAL_OPERATE_TYPE routes to the special-type handling; any other type opens the
        // item's URL. The click is reported in both cases.
        if (item.actionType != BookShowBallAreaItemVo.SPECIAL_OPERATE_TYPE) {
            SchemeAction.doUriAction(getActivity(), item.actionUrl);
        } else {
            operateSpecialType(item);
        }
        CustomerDigStaticsManager.postVrBookShowClickDig(item.extData);
    }

    /**
     * Only ONLINE_SHOWING_START is handled, by opening customer selection with 12 and "single";
     * any other special type does nothing, though ballClickAction still reports the click.
     */
    private void operateSpecialType(BookShowBallAreaItemVo item) {
        //在线带看：跳转选择客户
        if(BookShowBallAreaItemVo.ONLINE_SHOWING_START == item.specialType){
            CustomerBusUtil.goToSelectCustomer(getActivity(), 12, "single");
        }
    }
}
