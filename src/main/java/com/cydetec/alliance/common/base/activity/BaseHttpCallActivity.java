/*
 * Loads one HttpCall result of type T and switches a ProgressLayout between its loading, content,
 * empty, failed and network-error states. onCreate binds the required progress layout and the
 * optional refresh view, then calls initView. It starts performRequest before or after
 * super.onCreate, depending on allowAdvanceRequest. Only one call runs at a time: mLinkCall is set
 * while a request is in flight and cleared when it completes, and retry clicks and pull-to-refresh
 * both rely on this.
 */
package com.cydetec.alliance.common.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 创建一个基础的网络请求基类
 * 减少一些常用写法
 */
public abstract class BaseHttpCallActivity<T> extends BaseActivity implements MySwipeRefreshLayout.OnRefreshListener {

    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;

    HttpCall<Result<T>> mLinkCall;
    private boolean mIsRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An advance request starts before the layout exists, so performRequest finds no progress
        // layout and shows no loading state; the end of onCreate makes up for that.
        if(allowAdvanceRequest()) {
            onBeforeRequest(savedInstanceState);
            performRequest();
        }

        super.onCreate(savedInstanceState);

        onInitIntentData();

        mRefreshView = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        if (mProgressLayout == null) {
            // The layout must contain a ProgressLayout with id progress_layout; the refresh view
            // is optional.
            throw new AssertionError(getClass().getName() + " 类的布局中必须存在类型为 ProgressLayout" + " ，id == progress_layout 的控件");
        }

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                performRequest();
            }
        });

        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(this);
            mRefreshView.setRefreshStyle(0);
        }

        ViewGroup fragmentContainer = ((ViewGroup) findViewById(android.R.id.content));
        // The first child of the content frame is the root of the layout set from getLayoutResId.
        View contentView = fragmentContainer.getChildAt(0);
        initView(contentView);

        // Without an advance request, the request starts only after initView, so onBeforeRequest
        // can already use the subclass's views.
        if(!allowAdvanceRequest()) {
            onBeforeRequest(savedInstanceState);
            performRequest();
        }

        // Shows loading only if the advance request is still unanswered once the views exist.
        if(allowAdvanceRequest() && mIsRequesting) {
            mProgressLayout.showLoading();
        }
    }

    /** 布局 id **/
    protected abstract int getLayoutResId();
    /**
     * 内容回调
     */
    protected abstract void fillView(T data);
    /**
     * 网络请求
     */
    protected abstract HttpCall<Result<T>> getLinkCall();
    /**
     * 设置可空布局提示语
     */
    protected String getEmptyDataHintText() {
        return null;
    }
    /**
     * 初始化控件
     */
    protected abstract void initView(final View rootView);
    /** 是否提前请求网络，提前位于onCreate */
    protected boolean allowAdvanceRequest() {
        return false;
    }
    /** 前期请求之前，前期回调 **/
    protected void onBeforeRequest(Bundle savedInstanceState) {
    }
    /** 初始化intent数据 **/
    protected void onInitIntentData() {
    }

    /**
     * 子类初始化启动请求
     */
    protected void performRequest() {
        performRequest(true);
    }

    /**
     * 请求，callback回调填充view
     * @param showLoading 是否显示loading
     */
    protected void performRequest(boolean showLoading) {
        // A request already in flight makes this a no-op, so repeated retry taps or refreshes
        // start no second call.
        if (mLinkCall != null) return;
        if (showLoading && mProgressLayout != null) {
            // With content already on screen and a refresh view present, only the refresh spinner
            // shows and the content stays visible; otherwise the whole layout switches to loading.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT) {
                if (mRefreshView != null) {
                    mRefreshView.setRefreshing(true);
                } else {
                    mProgressLayout.showLoading();
                }
            } else {
                mProgressLayout.showLoading();
            }
        }

        // Passed through lifeCycle so the call is canceled in onDestroy.
        mLinkCall = lifeCycle(getLinkCall());
        if (mLinkCall != null) {
            mIsRequesting = true;
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(this) {
                @Override
                public void onResponse(Result<T> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // mIsRequesting only tracks whether the call has answered; mLinkCall is
                    // cleared separately in onLoadCompleted.
                    mIsRequesting = false;
                }

                @Override
                public void onSuccess(Result<T> result, HttpCall<?> call) {
                    // Callbacks arriving after the activity is finishing or destroyed change no
                    // views.
                    if (isActivityExit()) return;
                    onLoadCompleted();
                    // errno 0 with data shows content and calls fillView; errno 0 without data
                    // shows the empty state; any other errno toasts the error text and shows the
                    // failed state.
                    if (result.errno == 0) {
                        if (result.data != null) {
                            showContent(result.data);
                        } else {
                            showNone();
                        }
                    } else {
                        showFailed(result.error);
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isActivityExit()) return;
                    onLoadCompleted();
                    // A cancel leaves content that is already shown alone; only a page still in
                    // the loading state turns to failed.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable throwable, HttpCall<?> call) {
                    if (isActivityExit()) return;
                    onLoadCompleted();
                    mProgressLayout.showNetError();
                }

                private void onLoadCompleted() {
                    // Clearing mLinkCall lets the next performRequest start; the refresh spinner
                    // is stopped for refresh-driven loads.
                    mLinkCall = null;
                    if (mRefreshView != null) {
                        mRefreshView.setRefreshing(false);
                    }
                }
            });
        } else {
            // A null call from getLinkCall means there is nothing to load, so content shows
            // directly.
            if (mProgressLayout != null) {
                mProgressLayout.showContent();
            }
        }
    }

    private void showContent(T data) {
        mProgressLayout.showContent();
        fillView(data);
    }

    protected void showNone() {
        String emptyText = getEmptyDataHintText();
        // An empty hint is passed on as null.
        mProgressLayout.showNone(TextUtils.isEmpty(emptyText) ? null : emptyText);
    }

    protected void showFailed(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtilWrapper.toast(errorMsg);
        }
        mProgressLayout.showFailed();
    }

    @Override
    public void onRefresh() {
        // Passes false so no loading state is set here; onLoadCompleted still stops the refresh
        // view when the call ends.
        performRequest(false);
    }

    protected boolean isLoading() {
        // True from the start of a call until one of its completion callbacks clears mLinkCall.
        return mLinkCall != null;
    }

    private boolean isActivityExit() {
        return isFinishing() || isDestroyed();
    }

}
