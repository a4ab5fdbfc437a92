/*
 * Base presenter for live screens that holds its view weakly, tracks HTTP calls started by
 * subclasses, and drives login. Subclasses call getView on each use because the view may have been
 * collected. They register each enqueued call with addCall, and rely on onDestroy to cancel those
 * calls along with main-thread runnables tagged by getTaskTag. Every lifecycle hook except
 * onDestroy is empty here, left for subclasses to override.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ke.common.live.presenter.IBaseLivePresenter;
import com.ke.common.live.view.base.IBaseLiveView;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.compose.utils.MainThreadHandler;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseLivePresenterImpl<A extends FragmentActivity, V extends IBaseLiveView> implements IBaseLivePresenter {
    protected String TAG = "";
    /**
     * Weak, so the presenter does not keep the view alive; getView returns null once it has been
     * collected.
     */
    private WeakReference<V> mView;
    private List<HttpCall> calls = new ArrayList<>();

    public BaseLivePresenterImpl(V view) {
        try {
            TAG = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mView = new WeakReference<>(view);
    }


    @Override
    public void init(Intent intent) {

    }

    @Override
    public void login() {
        login(null);
    }

    @Override
    public void login(final LiveInitializer.LoginResult loginResult) {
        // On success the view is notified first, if it is still reachable, then the caller's
        // callback runs; on error the result only goes to the caller, and a null loginResult is
        // skipped in both paths.
        LiveInitializer.getInstance().onNeedLogin(new LiveInitializer.LoginResult() {
            @Override
            public void onSuccess() {
                V view = getView();
                if (view != null) {
                    view.onLogined();
                }
                if (loginResult != null) {
                    loginResult.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (loginResult != null) {
                    loginResult.onError();
                }
            }
        });
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {


    }

    @Override
    public void onDestroy() {
        // Cancels runnables posted with this presenter's tag, then every registered call; clearing
        // the list means a repeated onDestroy finds nothing left to cancel.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
    }


    protected void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }


    protected V getView() {
        return mView == null ? null : mView.get();
    }

    protected final Object getTaskTag() {
        // Runtime class plus hex hashCode, e.g. "class ...Impl@1b2c3d", so each presenter instance
        // gets its own tag for cancelAllRunnables.
        return getClass() + "@" + Integer.toHexString(hashCode());
    }
}
