/*
 * Drives one feed tab through three request modes that share a page counter, the request object
 * mRequest and the adapter from the base presenter. Each request sets limit to the page size and
 * offset from the page index. Failures and null lists step the index back so the same page is
 * asked for again. A refresh with messages zeroes the stored unread count for the tab's type and
 * posts a CustomerFeedPushEvent carrying that type.
 */
package com.cydetec.link.customer.im.feed.presenter.impl;

import com.cydetec.alliance.common.base.model.LoadMoreItemModel;
import com.cydetec.alliance.common.feed.model.FeedModel;
import com.cydetec.alliance.common.feed.presenter.impl.BaseFeedFragmentPresenterImpl;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.im.feed.CustomerFeedPagerActivity;
import com.cydetec.link.customer.im.feed.view.ICustomerFeedFragmentView;
import com.cydetec.plugin.alliance.event.CustomerFeedPushEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Loads one tab of the customer feed page by page; a refresh that returns messages clears the
 * tab's unread count. A tapped message opens its link.
 */
public class CustomerFeedFragmentPresenterImpl extends BaseFeedFragmentPresenterImpl<ICustomerFeedFragmentView, CustomerFeedPagerActivity> {

    /**
     * FIRST shows the progress view and fills an empty list, MORE appends behind a load-more
     * footer, and REFRESH resets and replaces the list.
     */
    private static final int MODE_FIRST = 0;
    private static final int MODE_MORE = 1;
    private static final int MODE_REFRESH = 2;

    public CustomerFeedFragmentPresenterImpl(ICustomerFeedFragmentView view) {
        super(view);
    }

    @Override
    public void loadApi() {
        request(MODE_FIRST);
    }

    @Override
    public void loadMore() {
        // No request is made once the last answer said there are no more pages.
        if (!adapter.isHasMore()) {
            return;
        }
        request(MODE_MORE);
    }

    @Override
    public void onRefresh() {
        request(MODE_REFRESH);
    }

    private void request(final int mode) {
        final ICustomerFeedFragmentView view = getView();
        CustomerFeedPagerActivity activity = getActivity();
        // The view is needed for its states and the activity as the callback's context; if either
        // is gone, nothing is sent and the index is left untouched.
        if (view == null || activity == null) {
            return;
        }
        if (mode == MODE_FIRST) {
            view.showProgress();
        } else if (mode == MODE_REFRESH) {
            view.setRefreshing(true);
            // reset() from the base presenter runs before the offset below is computed.
            reset();
        } else {
            // The footer model is created once and added only when the adapter does not already
            // hold it, so repeated load-more calls never stack footers.
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
            }
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.setLoadMoreModel(loadMoreItemModel);
            }
        }
        mRequest.limit = getPageSize();
        // For example, with a page size of 20, an index of 2 gives offset 40.
        mRequest.offset = increaseIndex() * mRequest.limit;
        HttpCall<Result<ListVo<MsgFeedBean>>> call = ServiceGenerator.createService(CustomerApi.class)
                .getMsgFeedResult(CollectionUtil.parseBean2Map(mRequest));
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<MsgFeedBean>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<MsgFeedBean>> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                // On failure the index steps back so a retry asks for the same offset. Load-more
                // reports on the footer; the other modes stop the spinner and show the error view.
                if (!dataCorrect || result == null) {
                    decreaseIndex();
                    if (mode == MODE_MORE) {
                        view.loadMoreFailed();
                    } else {
                        view.setRefreshing(false);
                        view.showError();
                    }
                    return;
                }
                List<MsgFeedBean> beans = result.data == null ? null : result.data.voList;
                boolean more = result.data != null && result.data.more;
                // A null list ends every mode this way, but an empty list does so only on the
                // first load. An empty refresh or load-more still goes on below with no rows.
                if (beans == null || (mode == MODE_FIRST && beans.isEmpty())) {
                    decreaseIndex();
                    if (mode == MODE_MORE) {
                        view.loadMoreFinish();
                    } else {
                        view.setRefreshing(false);
                        view.showNone();
                    }
                    return;
                }
                List<FeedModel> models = new ArrayList<>(beans.size());
                for (MsgFeedBean bean : beans) {
                    models.add(new FeedModel(bean));
                }
                // false when data is missing, and loadMore checks this flag before sending
                // anything.
                adapter.setHasMore(more);
                if (mode == MODE_REFRESH) {
                    // Runs before the list is replaced; with an empty refresh it returns at once.
                    clearUnread(beans);
                    adapter.replace(models);
                    view.setRefreshing(false);
                } else if (mode == MODE_MORE) {
                    // New rows go above the footer while it is shown, so the footer stays last.
                    if (loadMoreItemModel != null && adapter.contains(loadMoreItemModel)) {
                        adapter.insertBefore(models, loadMoreItemModel);
                    } else {
                        adapter.addModels(models);
                    }
                    // more decides whether the footer offers another page or shows the end.
                    if (more) {
                        view.loadMoreCompleted();
                    } else {
                        view.loadMoreFinish();
                    }
                } else {
                    adapter.addModels(models);
                    view.showContent();
                }
            }
        });
        addCall(call);
    }

    @Override
    protected void onClicked(String jumpUrl) {
        super.onClicked(jumpUrl);
        // After the base handling, the jump URL is handed to SchemeAction together with the host
        // activity.
        SchemeAction.doUriAction(getActivity(), jumpUrl);
    }

    private void clearUnread(List<MsgFeedBean> beans) {
        if (CollectionUtil.isEmpty(beans)) {
            return;
        }
        MsgPushFeedBean pushFeed = CustomerSpInfoUtils.getCustomerPushFeedData();
        // Type 1 zeroes unReadNumBuy; any other type value zeroes unReadNumRent.
        if (mRequest.type == 1) {
            pushFeed.unReadNumBuy = 0;
        } else {
            pushFeed.unReadNumRent = 0;
        }
        // The zeroed counts are saved before the event is posted, so anything reading the stored
        // data after the event sees them cleared.
        CustomerSpInfoUtils.setCustomerPushFeedData(pushFeed);
        PluginEventBusUtil.post(new CustomerFeedPushEvent(mRequest.type));
    }
}
