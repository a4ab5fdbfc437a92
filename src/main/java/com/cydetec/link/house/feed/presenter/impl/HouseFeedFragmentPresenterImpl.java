package com.cydetec.link.house.feed.presenter.impl;

import android.os.Bundle;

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
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.feed.presenter.IHouseFeedFragmentPresenter;
import com.cydetec.link.house.feed.view.IHouseFeedFragmentView;
import com.cydetec.plugin.alliance.event.HouseFeedPushEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseFeedFragmentPresenterImpl extends BaseFeedFragmentPresenterImpl<IHouseFeedFragmentView, HouseFeedPagerActivity> implements IHouseFeedFragmentPresenter {
    private HouseSourceApi mApi;

    public HouseFeedFragmentPresenterImpl(IHouseFeedFragmentView view) {
        super(view);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
    }

    @Override
    public void loadApi() {
        IHouseFeedFragmentView view = getView();
        HouseFeedPagerActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        view.showProgress();
        mRequest.limit = getPageSize();
        mRequest.offset = increaseIndex() * mRequest.limit;
        HttpCall<Result<ListVo<MsgFeedBean>>> call = createApi().getMsgFeedResult(CollectionUtil.parseBean2Map(mRequest));
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<MsgFeedBean>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<MsgFeedBean>> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (dataCorrect && result != null) {
                    if (result.data != null && result.data.voList != null && !result.data.voList.isEmpty()) {
                        List<FeedModel> models = new ArrayList<>();
                        for (MsgFeedBean msgFeedBean : result.data.voList) {
                            models.add(new FeedModel(msgFeedBean));
                        }
                        adapter.addModels(models);
                        boolean more = result.data.more;
                        adapter.setHasMore(more);
                        view.showContent();
                    } else {
                        decreaseIndex();
                        view.showNone();
                    }
                } else {
                    decreaseIndex();
                    view.showError();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void loadMore() {
        IHouseFeedFragmentView view = getView();
        HouseFeedPagerActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        if (!adapter.isHasMore()) {
            return;
        }
        if (loadMoreItemModel == null) {
            loadMoreItemModel = new LoadMoreItemModel();
        }
        // 如果已经有更多，不重复添加
        if (!adapter.contains(loadMoreItemModel)) {
            adapter.setLoadMoreModel(loadMoreItemModel);
        }
        mRequest.limit = getPageSize();
        mRequest.offset = increaseIndex() * mRequest.limit;
        HttpCall<Result<ListVo<MsgFeedBean>>> call = createApi().getMsgFeedResult(CollectionUtil.parseBean2Map(mRequest));
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<MsgFeedBean>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<MsgFeedBean>> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (dataCorrect && result != null) {
                    if (result.data != null && result.data.voList != null) {
                        List<FeedModel> models = new ArrayList<>();
                        for (MsgFeedBean msgFeedBean : result.data.voList) {
                            models.add(new FeedModel(msgFeedBean));
                        }
                        if (loadMoreItemModel != null && adapter.contains(loadMoreItemModel)) {
                            adapter.insertBefore(models, loadMoreItemModel);
                        } else {
                            adapter.addModels(models);
                        }
                        boolean more = result.data.more;
                        adapter.setHasMore(more);
                        if (more) {
                            view.loadMoreCompleted();
                        } else {
                            view.loadMoreFinish();
                        }
                    } else {
                        decreaseIndex();
                        view.loadMoreFinish();
                    }
                } else {
                    decreaseIndex();
                    view.loadMoreFailed();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onRefresh() {
        IHouseFeedFragmentView view = getView();
        HouseFeedPagerActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        view.setRefreshing(true);
        reset();
        mRequest.limit = getPageSize();
        mRequest.offset = increaseIndex();
        HttpCall<Result<ListVo<MsgFeedBean>>> call = createApi().getMsgFeedResult(CollectionUtil.parseBean2Map(mRequest));
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<MsgFeedBean>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<MsgFeedBean>> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (dataCorrect && result != null) {
                    if (result.data != null && result.data.voList != null) {
                        List<MsgFeedBean> msgFeedBeans = result.data.voList;
                        handleData(msgFeedBeans);
                        List<FeedModel> models = new ArrayList<>(msgFeedBeans.size());
                        for (MsgFeedBean msgFeedBean : msgFeedBeans) {
                            models.add(new FeedModel(msgFeedBean));
                        }
                        adapter.replace(models);
                        view.setRefreshing(false);
                    } else {
                        decreaseIndex();
                        view.showNone();
                    }
                } else {
                    decreaseIndex();
                    view.showError();
                }
            }
        });
        addCall(call);
    }

    @Override
    protected void onClicked(String jumpUrl) {
        super.onClicked(jumpUrl);
        SchemeAction.doUriAction(getActivity(), jumpUrl);
    }

    private void handleData(List<MsgFeedBean> beans) {
        if (CollectionUtil.isNotEmpty(beans)) {
            MsgPushFeedBean msgPushFeedBean = HouseSpInfoUtils.getHousePushFeedData();
            if (mRequest.type == 1) {
                msgPushFeedBean.unReadNumBuy = 0;
            } else {
                msgPushFeedBean.unReadNumRent = 0;
            }
            HouseSpInfoUtils.setHousePushFeedData(msgPushFeedBean);
            PluginEventBusUtil.post(new HouseFeedPushEvent(mRequest.type));
        }
    }

    private HouseSourceApi createApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(HouseSourceApi.class);
        }
        return mApi;
    }
}
