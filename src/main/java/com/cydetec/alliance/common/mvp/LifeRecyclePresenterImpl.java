/*
 * Base presenter that holds its view weakly and runs HTTP calls through execute. Each response
 * goes either to the request's creator hooks or to the view's loading states, and is then
 * broadcast to the registered result callbacks. The flow is: the creator builds a call, the call
 * is enqueued, and onResponse sorts the result into success, empty or error before dispatching it.
 * Enqueued calls are kept and cancelled in onDestroy, which also removes this presenter's
 * callbacks from the shared list and cancels main-thread runnables under its task tag. Lifecycle
 * hooks have empty defaults.
 */
package com.cydetec.alliance.common.mvp;

import android.content.Intent;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public abstract class LifeRecyclePresenterImpl<V extends IView<A>, A extends BaseActivity> implements ILifeRecyclePresenter {

    /**
     * Static, so it is shared by every presenter instance. A presenter's onDestroy removes only
     * the callbacks that it registered itself.
     */
    private static final List<HttpCallResultCallback> sCallbacks = new ArrayList<>();
    /**
     * Holds the callbacks this instance added to the shared list, so that onDestroy removes
     * exactly those.
     */
    private final List<HttpCallResultCallback> mOwnCallbacks = new ArrayList<>();
    /**
     * Every call this presenter enqueued; entries stay here until onDestroy cancels and clears
     * them.
     */
    private final List<HttpCall> calls = new ArrayList<>();

    /**
     * 弱引用View，防止内存泄露
     */
    private WeakReference<V> mView;

    public LifeRecyclePresenterImpl(V view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public final <T> void execute(final IHttpCallCreator callCreator) {
        // The public entry point passes needToast true to LinkCallbackAdapter, so failures show a
        // toast.
        this.<T>execute(callCreator, true);
    }

    /**
     * As execute, but a failed request shows no error toast.
     */
    public final <T> void executeWithoutErrorToast(final IHttpCallCreator callCreator) {
        this.<T>execute(callCreator, false);
    }

    private <T> void execute(final IHttpCallCreator callCreator, boolean needToast) {
        if (callCreator == null) {
            return;
        }

        // createHttpCall runs before the host and view checks, so the creator is invoked even when
        // the call is then dropped.
        final HttpCall<Result<T>> call = callCreator.createHttpCall();
        final A host = getActivity();
        final V view = getView();

        // When the view has been collected or the host is missing or finishing, nothing is
        // enqueued and no callback ever hears of the request.
        if (call == null || host == null || host.isFinishing() || view == null) {
            return;
        }

        call.enqueue(new LinkCallbackAdapter<Result<T>>(host, needToast) {
            @Override
            public void onResponse(Result<T> result, Response<?> response, Throwable error) {
                // dataCorrect, checked below, is a LinkCallbackAdapter field, and it is read only
                // after that adapter's onResponse has run.
                super.onResponse(result, response, error);
                // onDestroy cancels every call, so a response that arrives after destroy touches
                // neither the creator nor the view.
                if (call.isCanceled()) {
                    return;
                }
                // Null data counts as success through the no-argument onSuccess. An empty List
                // gives the empty state and reports false to callbacks. Any other data goes to
                // onSuccess(T). For example, an empty ArrayList leads to showEmpty and a dispatch
                // with false, and setIsSuccess is not called, so isSuccessed keeps its previous
                // value.
                if (result != null && dataCorrect) {
                    if (result.data == null) {
                        callCreator.setIsSuccess(true);
                        callCreator.onSuccess();
                        // An intercepting creator gets its own show methods called instead of the
                        // view's loading states.
                        if (callCreator.isInterceptHttpCallResult()) {
                            callCreator.showSuccess();
                        } else {
                            showSuccess();
                        }
                        dispatchHttpCallResult(callCreator, true);
                    } else if (result.data instanceof List && ((List) result.data).isEmpty()) {
                        if (callCreator.isInterceptHttpCallResult()) {
                            callCreator.showEmpty();
                        } else {
                            showEmpty();
                        }
                        dispatchHttpCallResult(callCreator, false);
                    } else {
                        callCreator.setIsSuccess(true);
                        callCreator.onSuccess(result.data);
                        if (callCreator.isInterceptHttpCallResult()) {
                            callCreator.showSuccess();
                        } else {
                            showSuccess();
                        }
                        dispatchHttpCallResult(callCreator, true);
                    }
                } else {
                    // This branch covers a null result or dataCorrect being false.
                    callCreator.setIsSuccess(false);
                    if (callCreator.isInterceptHttpCallResult()) {
                        callCreator.showError();
                    } else {
                        showError();
                    }
                    dispatchHttpCallResult(callCreator, false);
                }
            }

            // The creator decides here; HttpCallCreatorImpl returns false.
            public boolean onOtherCustomError(Result result) {
                return callCreator.onErrorTip();
            }
        });
        calls.add(call);
    }

    private void dispatchHttpCallResult(IHttpCallCreator callCreator, boolean isSuccess) {
        // Iterating a copy means a callback that registers or unregisters inside onResult cannot
        // change the list mid-loop, which would otherwise throw ConcurrentModificationException.
        // Because sCallbacks is static, each callback hears results from every presenter.
        final List<HttpCallResultCallback> list = new ArrayList<>(sCallbacks);
        if (list.isEmpty()) {
            return;
        }

        for (HttpCallResultCallback callback : list) {
            callback.onResult(callCreator, isSuccess);
        }
    }

    public void registerResultCallback(HttpCallResultCallback callback) {
        // Duplicates are judged by equals against the shared list, so a callback that another
        // presenter already added is not recorded as this one's own.
        if (callback == null || sCallbacks.contains(callback)) {
            return;
        }

        sCallbacks.add(callback);
        mOwnCallbacks.add(callback);
    }

    public void unRegisterResultCallback(HttpCallResultCallback callback) {
        if (callback == null) {
            return;
        }

        // This removes the callback from the shared list even when another presenter registered
        // it.
        sCallbacks.remove(callback);
        mOwnCallbacks.remove(callback);
    }

    /**
     * A failed request maps to ILoadingView.showFailed, not showNetError, and views that do not
     * implement ILoadingView see nothing.
     */
    protected void showError() {
        V view = getView();
        if (view instanceof ILoadingView) {
            ((ILoadingView) view).showFailed();
        }
    }

    protected void showNone() {
        V view = getView();
        if (view instanceof ILoadingView) {
            ((ILoadingView) view).showNone();
        }
    }

    protected void showEmpty() {
        V view = getView();
        if (view instanceof ILoadingView) {
            ((ILoadingView) view).showEmpty();
        }
    }

    protected void showSuccess() {
        V view = getView();
        if (view instanceof ILoadingView) {
            ((ILoadingView) view).showSuccess();
        }
    }

    @Override
    public Object getTaskTag() {
        // For example, class com.a.HomePresenter with hashCode 255 gives the tag
        // com.a.HomePresenter@ff.
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public void onDestroy() {
        // Calls are cancelled first so that any late onResponse stops at its isCanceled check.
        for (@SuppressWarnings("rawtypes") HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        sCallbacks.removeAll(mOwnCallbacks);
        mOwnCallbacks.clear();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    /**
     * This returns null when there is no reference or the view has been garbage collected, so
     * callers must check.
     */
    protected V getView() {
        return mView == null ? null : mView.get();
    }

    protected A getActivity() {
        V view = getView();
        if (view == null) {
            return null;
        }

        return view.getActivity();
    }

    //由于有的子Presenter可能不需要实现以下方法，直接空实现
    @Override
    public void init(Intent intent) {
    }

    //由于有的子Presenter可能不需要实现以下方法，直接空实现
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //由于有的子Presenter可能不需要实现以下方法，直接空实现
    @Override
    public void onPause() {
    }

    //由于有的子Presenter可能不需要实现以下方法，直接空实现
    @Override
    public void onResume() {
    }

    //由于有的子Presenter可能不需要实现以下方法，直接空实现
    @Override
    public void onStart() {
    }

    public interface HttpCallResultCallback {

        /**
         * 请求结果回调
         */
        void onResult(IHttpCallCreator callCreator, boolean isSuccess);
    }

    /**
     * Implemented once per request, where T is the payload type inside Result.
     */
    public interface IHttpCallCreator<T> {

        /**
         * <pre>
         *  实现此方法，创建一个Retrofit.Call.
         *  </pre>
         */
        HttpCall<Result<T>> createHttpCall();

        /**
         * 数据请求是否成功
         *
         * @return 请求结果
         */
        boolean isSuccessed();

        /**
         * 设置数据请求结果
         *
         * @param isSuccess 请求结果
         */
        void setIsSuccess(boolean isSuccess);

        /**
         * 是否拦截HttpCall回调结果
         *
         * @return false:不拦截，默认 true:拦截
         */
        boolean isInterceptHttpCallResult();

        /**
         * 自定义错误处理
         *
         * @return false:不处理，默认 true:自行处理
         */
        boolean onErrorTip();

        void onSuccess();

        void onSuccess(T t);

        void showSuccess();

        void showEmpty();

        void showNone();

        void showError();
    }

    /**
     * By default there is no interception and no custom error handling, and all hooks are empty;
     * subclasses supply createHttpCall and override whatever else they need.
     */
    public static abstract class HttpCallCreatorImpl<T> implements
            IHttpCallCreator<T> {

        /**
         * execute sets this on success or error and leaves it unchanged on the empty-list outcome.
         */
        private boolean isSuccess;

        @Override
        public boolean isSuccessed() {
            return isSuccess;
        }

        @Override
        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        @Override
        public boolean isInterceptHttpCallResult() {
            return false;
        }

        @Override
        public boolean onErrorTip() {
            return false;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void showSuccess() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showNone() {
        }

        @Override
        public void showError() {
        }

    }
}
