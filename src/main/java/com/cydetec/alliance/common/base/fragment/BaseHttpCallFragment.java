/*
 * Loads one screen of data through an HttpCall that yields Result<T> and drives a ProgressLayout
 * and a pull-to-refresh view from the outcome. Retry clicks, pull-to-refresh and onActivityCreated
 * all lead to performRequest. performRequest asks the subclass for a call through getLinkCall,
 * registers it through lifeCycle and enqueues it. A response with errno 0 and data reaches
 * fillView; otherwise showNone, showFailed or showNetError set the state view. mLinkCall also
 * serves as the in-flight flag: performRequest sets it, onLoadCompleted clears it, and while it is
 * set any further performRequest does nothing.
 */
package com.cydetec.alliance.common.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.HttpLifecycleManager;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 二类链路请求，
 */
public abstract class BaseHttpCallFragment<T> extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener {
    //http manager
    private HttpLifecycleManager lifecycleManager = new HttpLifecycleManager();

    //http call
    protected HttpCall<Result<T>> mLinkCall;

    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;

    @Override
    protected void initView(View parent) {
        // Either view may be absent from the layout, so every later use checks for null.
        mProgressLayout = parent.findViewById(R.id.progress_layout);
        mRefreshView = parent.findViewById(R.id.refresh);

        if (mProgressLayout != null) {
            mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is treated as consumed and no
                    // retry is made.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    performRequest();
                }
            });
        }

        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(this);
            mRefreshView.setRefreshStyle(0);
        }
    }

    /**
     * Starts the first load with the state layout shown, through performRequest().
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        performRequest();
    }

    /**
     * 默认显示进度条
     */
    protected void performRequest() {
        performRequest(true);
    }

    protected void performRequest(boolean isShowStateLayout) {
        // A call is still pending, so this request is dropped instead of running twice.
        if (mLinkCall != null) {
            return;
        }

        if (isShowStateLayout && mProgressLayout != null) {
            // Once content is showing, the refresh spinner is used so the loaded content stays
            // visible; without a refresh view it falls back to the full loading screen.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT) {//已加载完成，显示下拉刷新
                if (mRefreshView != null) {
                    mRefreshView.setRefreshing(true);
                } else {
                    mProgressLayout.showLoading();
                }
            } else {
                mProgressLayout.showLoading();
            }
        }

        // getLinkCall may return null, for example a paged subclass with no pages left; the value
        // is registered with the manager before the null check.
        mLinkCall = lifeCycle(getLinkCall());
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {
                @Override
                public void onSuccess(Result<T> result, HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }

                    // The in-flight flag is cleared before fillView, so code run from fillView can
                    // start another request without being blocked.
                    onLoadCompleted(result);
                    // errno 0 with data shows content; errno 0 with null data shows the empty
                    // state; any other errno shows the error toast and the failed state.
                    if (result.errno == 0) {
                        if (result.data != null) {
                            if (mProgressLayout != null) {
                                mProgressLayout.showContent();
                            }
                            fillView(result.data);
                        } else {
                            showNone();
                        }
                    } else {
                        showFailed(result);
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    // Only a screen still in LOADING turns to failed; content already shown during
                    // a refresh is left as it is.
                    if (isDetached()) {
                        return;
                    }
                    onLoadCompleted(null);
                    if (mProgressLayout != null && mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    showNetError();
                }

                @Override
                public void onResponse(Result<T> body, Response<?> response, Throwable failThrowable) {
                    // 上报 Json 解析异常
                    ExceptionUtil.reportJsonException("AlliancePlugin/m_common/BaseHttpCallFragment", "performRequest", failThrowable);
                    // The JSON failure is reported before normal handling continues in the parent
                    // adapter.
                    super.onResponse(body, response, failThrowable);
                }
            });
        } else {
            // With no call to run, a loading screen shown above is replaced by the content view.
            if (mProgressLayout != null) {
                mProgressLayout.showContent();
            }
        }
    }

    protected void showNone() {
        if (mProgressLayout != null) {
            mProgressLayout.showNone(null);
        }
    }

    protected void showFailed(Result<T> result) {
        // The toast appears only when the server sent non-empty error text.
        if (!TextUtils.isEmpty(result.error)) {
            ToastUtilWrapper.toast(result.error);
        }
        if (mProgressLayout != null) {
            mProgressLayout.showFailed();
        }
    }

    protected void showNetError() {
        // When detached, the in-flight flag is left set, so no further request starts from this
        // fragment.
        if (isDetached()) {
            return;
        }
        onLoadCompleted(null);
        if (mProgressLayout != null) {
            mProgressLayout.showNetError();
        }
    }

    protected void onLoadCompleted(Result<T> result) {
        // Clearing the flag here is what lets the next performRequest run.
        mLinkCall = null;

        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls registered through lifeCycle are handed to the manager's release when the view
        // goes away.
        lifecycleManager.release();
    }

    @Override
    public void onRefresh() {
        performRequest(true);
    }

    /**
     * True from the time performRequest assigns a call until onLoadCompleted runs.
     */
    protected boolean isLoading() {
        return mLinkCall != null;
    }

    /**
     * 子类实现：获取请求
     *
     * @return
     */
    protected abstract HttpCall<Result<T>> getLinkCall();

    /**
     * 子类实现：填充view
     *
     * @param data
     */
    protected abstract void fillView(T data);

    /**
     * Registers any call with the lifecycle manager and returns the same call, so it can wrap a
     * call expression.
     */
    public <E> HttpCall<E> lifeCycle(HttpCall<E> call) {
        lifecycleManager.addHttpCall(call);
        return call;
    }
}
