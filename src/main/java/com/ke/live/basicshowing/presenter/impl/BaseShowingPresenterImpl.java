/*
 * Base presenter for showing screens: it reads the guide id from the launching intent, holds its
 * view weakly, collects HTTP calls, and on destroy cancels those calls along with main-thread
 * runnables posted under its own tag.
 */
package com.ke.live.basicshowing.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.ke.live.basicshowing.activity.BaseShowingLiveActivity;
import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.presenter.IBaseShowingPresenter;
import com.ke.live.basicshowing.utils.ExtraUtil;
import com.ke.live.basicshowing.utils.MainThreadHandler;
import com.ke.live.basicshowing.view.IBaseShowingLiveView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseShowingPresenterImpl<V extends IBaseShowingLiveView, A extends BaseShowingLiveActivity> implements IBaseShowingPresenter {
    protected String mDaikanId;

    /**
     * Weak so the presenter does not keep the view alive; getView and getActivity may return null
     * afterwards.
     */
    private WeakReference<V> mView;
    /**
     * Filled through addCall and emptied in onDestroy; null calls are ignored.
     */
    private List<HttpCall> calls = new ArrayList<>();

    public BaseShowingPresenterImpl(V view) {
        mView = new WeakReference<V>(view);
    }

    @Override
    public void init(Intent intent) {
        Bundle bundle = intent.getExtras();
        mDaikanId = ExtraUtil.getString(bundle, "guideId");
    }

    @Override
    public void onFetchGuideRoomInfoSuccess(GuideRoomDetail group) {

    }

    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        // Uses the same tag that subclasses pass when posting, so only this instance's runnables
        // are removed.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    protected void addCall(HttpCall call) {
        if (call != null) {
            this.calls.add(call);
        }
    }

    protected final Object getTaskTag() {
        // The class name followed by the hex hash code, e.g. "class ...Impl" + "1b6d3586", which
        // separates instances of the same class.
        return getClass().toString() + Integer.toHexString(hashCode());
    }

    protected V getView() {
        if (mView == null) {
            return null;
        }

        return mView.get();
    }

    protected A getActivity() {
        V view = getView();
        if (view == null)
            return null;

        // Unchecked cast: a view whose activity has a different type fails with ClassCastException
        // here or at the caller.
        return (A) view.getActivity();
    }
}
