/*
 * Base presenter for the self screens. It runs HTTP requests described by IHttpCallCreator objects
 * and passes each response to that creator's callbacks. execute enqueues each call with a
 * LinkCallbackAdapter bound to the view's context, then keeps the call so that onDestroy can
 * cancel it. onDestroy also cancels the runnables posted under getTaskTag. The view is held
 * weakly, so getView and getContext return null once the view is gone.
 */
package com.cydetec.link.platform.self.presenter;

import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.base.util.Utils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.call.IHttpCallCreator;
import com.cydetec.link.platform.self.fragment.ISelfView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Response;

public abstract class AbstractSelfPresenter<V extends ISelfView> implements ISelfPresenter {

    /**
     * Gives every response callback an empty default, so a subclass only supplies createHttpCall
     * and overrides the hooks it needs.
     */
    public abstract static class SimpleHttpCallCreator<T> implements IHttpCallCreator<T> {
        @Override
        public void onRespose(Result<T> tResult) {
        }

        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onEmpty(Result<T> result) {
        }

        @Override
        public void onError(Result<T> result) {
        }

        @Override
        public void onResult() {
        }
    }

    private final List<IHttpCallCreator<?>> creators = new ArrayList<>();
    private final List<HttpCall> calls = new ArrayList<>();
    /**
     * Held weakly so the presenter does not keep the view alive; getView yields null after the
     * view is collected.
     */
    private WeakReference<V> mView;
    private IModelPresenter next;

    public AbstractSelfPresenter(V view) {
        super();
        mView = new WeakReference<>(view);
    }

    @Override
    public void init() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public <T> void execute(final IHttpCallCreator<T> creator) {
        if (creator == null) {
            return;
        }
        // The creator is recorded even when it yields no call; a null call returns before anything
        // is enqueued or tracked.
        creators.add(creator);
        final HttpCall<Result<T>> call = creator.createHttpCall();
        if (call == null) {
            return;
        }
        call.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {

            @Override
            public void onResponse(Result<T> response, Response<?> raw, Throwable error) {
                // super.onResponse runs before dataCorrect is read, and onRespose always fires
                // first, even with a null response.
                super.onResponse(response, raw, error);
                creator.onRespose(response);
                if (dataCorrect && response != null) {
                    // Only a Collection that Utils.isEmpty reports empty goes to onEmpty. Null
                    // data is not a Collection, so it reaches onSuccess as null; a non-empty list
                    // or a single object also goes to onSuccess.
                    if (response.data instanceof Collection && Utils.isEmpty((Collection) response.data)) {
                        creator.onEmpty(response);
                    } else {
                        creator.onSuccess(response.data);
                    }
                    creator.onResult();
                } else {
                    // The response may be null here; both branches end with exactly one onResult
                    // call.
                    creator.onError(response);
                    creator.onResult();
                }
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

        });
        // The call is tracked only after it is enqueued; from then on onDestroy cancels it.
        addCall(call);
    }

    @Override
    public void setNext(IModelPresenter presenter) {
        // Only stores the link; no code here walks the chain.
        next = presenter;
    }

    @Override
    public IModelPresenter getNextPresenter() {
        return next;
    }

    protected void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }

    protected final V getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    protected final Context getContext() {
        V view = getView();
        return view == null ? null : view.getAttachedContext();
    }

    @Override
    public Object getTaskTag() {
        // Built from the class name, "@" and the hex hash code, for example FooPresenter@1b6d3586;
        // each call builds a new String.
        return new StringBuilder().append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).toString();
    }

    @Override
    public void onDestroy() {
        // After the calls are cancelled and the list is emptied, execute can still be used and
        // tracks new calls from an empty list.
        creators.clear();
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    private UserApi mApi;

    /**
     * Created on the first call and reused for later calls on this instance.
     */
    protected final UserApi cretaeApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(UserApi.class);
        }
        return mApi;
    }
}
