/*
 * Shared base for guide-room presenters. init reads the guide id from the intent extras into
 * mDaikanId. Subclasses register their HTTP calls through addCall, and onDestroy cancels them
 * along with the main-thread runnables posted under getTaskTag. The view is held weakly, so
 * getView and getActivity may return null once the screen is gone, and callers must check for
 * that.
 */
package com.ke.live.showing.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.ke.live.showing.activity.BaseShowingLiveActivity;
import com.ke.live.showing.entity.GuideRoomDetail;
import com.ke.live.showing.presenter.IShowingLivePresenter;
import com.ke.live.showing.view.IBaseShowingLiveView;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view weakly so the presenter does not keep a destroyed screen alive, reads the
 * guide id from the intent and cancels its HTTP calls and posted tasks on destroy.
 */
public abstract class BaseShowingPresenterImpl<V extends IBaseShowingLiveView, A extends BaseShowingLiveActivity>
        implements IShowingLivePresenter {
    protected String mDaikanId;
    private final WeakReference<V> mView;
    /**
     * Calls kept from addCall until onDestroy cancels and clears them; null calls are never added.
     */
    private final List<HttpCall> calls = new ArrayList<>();

    public BaseShowingPresenterImpl(V view) {
        mView = new WeakReference<V>(view);
    }

    @Override
    public void init(Intent intent) {
        Bundle bundle = intent.getExtras();
        mDaikanId = ExtraUtil.getString(bundle, "guideId");
    }

    @Override
    public void onFetchGuideRoomInfoSuccess(GuideRoomDetail detail) {
    }

    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        // Removes runnables posted with this presenter's tag; tasks posted under any other tag
        // keep running.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    protected void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }

    /**
     * The tag is the class string plus the hex hashCode, so it differs between instances of one
     * class with distinct hash codes. It is final so that the tag used when posting always matches
     * the one onDestroy cancels.
     */
    protected final Object getTaskTag() {
        return getClass().toString() + Integer.toHexString(hashCode());
    }

    protected V getView() {
        return mView.get();
    }

    protected A getActivity() {
        V view = getView();
        if (view == null) {
            return null;
        }
        // Unchecked cast to this presenter's activity type; the null check above covers a view
        // that has already been collected.
        return (A) view.getActivity();
    }
}
