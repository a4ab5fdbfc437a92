/*
 * Shared base for the presenters of tabbed feed screens. It holds the view weakly, keeps the
 * conversation id taken from the launch intent, and clears that conversation's unread count on
 * updateTips. onDestroy cancels the calls registered through addCall, removes main-thread
 * runnables posted under this instance's tag and unregisters from the plugin event bus.
 */
package com.cydetec.alliance.common.feed.presenter.impl;

import android.content.Intent;

import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.feed.BaseFeedPagerActivity;
import com.cydetec.alliance.common.feed.presenter.IFeedPagerPresenter;
import com.cydetec.alliance.common.feed.view.IFeedPagerView;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedPagerPresenterImpl<V extends IFeedPagerView, A extends BaseFeedPagerActivity>
        implements IFeedPagerPresenter {
    private WeakReference<V> mView;  // 对View弱引用，避免内存泄露
    private long converstionID;
    private List<HttpCall> calls = new ArrayList<>();

    public BaseFeedPagerPresenterImpl(V v) {
        mView = new WeakReference<>(v);
    }


    @Override
    public void init(Intent intent) {
        // A missing "id" extra gives 0, which updateTips treats as no conversation.
        converstionID = intent.getLongExtra("id", 0);
    }

    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void updateTips() {
        // Only positive ids are cleared; 0 or a negative id skips the call.
        if (converstionID > 0) {
            IMProxy.clearConvUnreadCount(converstionID);
        }
    }

    protected void addCall(HttpCall call) {
        if (null != call) {
            calls.add(call);
        }
    }

    /**
     * Uses the same format as the fragment presenter's tag, the class name plus "@" and the hash
     * code in hex, but this one is package-private.
     */
    Object getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    protected V getView() {
        return null == mView ? null : mView.get();
    }


    protected A getActivity() {
        V view = getView();
        return null == view ? null : (A) view.getActivity();
    }

}
