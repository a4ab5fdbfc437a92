/*
 * Base fragment that runs the call from getLinkCall and maps its outcome onto the progress layout
 * and four subclass hooks. On pull-to-refresh it shows the refresh spinner when content is already
 * on screen and a refresh view exists, otherwise the full loading state; it then wraps the call
 * with lifeCycle and enqueues it. Success results are dropped once isDestroyed is true, while
 * cancel and error results are dropped only when the fragment is detached. A null call skips the
 * request and just shows content.
 */
package com.cydetec.link.customer.analysis.fragment;

import android.text.TextUtils;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

/**
 * Description: 请求回调时先判断 Fragment 是否已销毁或脱离
 */

public abstract class CustomerBaseHttpCalllFragment<T> extends BaseHttpCallFragment<T> {
    /**
     * 重写父类方法,解决 isDestroyed() 判断
     */
    @Override
    protected void performRequest(final boolean isPullToRefresh) {
        if (isPullToRefresh) {
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT && mRefreshView != null) {
                mRefreshView.setRefreshing(true);
            } else {
                mProgressLayout.showLoading();
            }
        }

        HttpCall<Result<T>> httpCall = lifeCycle(getLinkCall());
        if (httpCall != null) {
            httpCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {

                @Override
                public void onSuccess(Result<T> response, HttpCall<?> call) {
                    // Fragment 已销毁时不再处理结果
                    if (isDestroyed()) {
                        return;
                    }

                    // onLoadCompleted runs before the errno check, so it is reached for every
                    // success that passes the destroyed check, including error and empty
                    // responses.
                    onLoadCompleted(response);

                    // errno 0 with data fills the view; errno 0 with null data shows the empty
                    // state; any nonzero errno toasts the error text if there is one and shows the
                    // failed state.
                    if (response.errno == 0) {
                        if (response.data != null) {
                            mProgressLayout.showContent();
                            fillView(response.data);
                        } else {
                            mProgressLayout.showNone(null);
                            onSuccessForNoData();
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.error)) {
                            ToastUtilWrapper.toast(response.error);
                        }
                        mProgressLayout.showFailed();
                        onSuccessForDataError();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isDetached()) return;

                    onLoadCompleted(null);

                    // Only a layout still in LOADING is switched to failed, so content already
                    // shown from an earlier load stays visible after a cancel.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }

                    onNetCanceled();
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isDetached()) return;

                    onLoadCompleted(null);

                    // Unlike a cancel, an error always replaces the layout with the network error
                    // state, even when content was showing.
                    mProgressLayout.showNetError();
                    onNetError();
                }
            });
        } else {
            // With no call to run, content is shown directly and none of the hooks are called.
            mProgressLayout.showContent();
        }
    }

    /**
     * 在onSuccess后数据为空
     */
    protected abstract void onSuccessForNoData();

    /**
     * 在onSuccess后数据错误
     */
    protected abstract void onSuccessForDataError();

    /**
     * 在onCanceled时调用
     */
    protected abstract void onNetCanceled();


    /**
     * 在onError时调用
     */
    protected abstract void onNetError();

}
