/*
 * Shared base for feed list fragment presenters; subclasses do the actual loading. It holds the
 * view weakly, builds a recycler adapter whose row clicks become onClicked calls, and tracks a
 * page index and the outstanding HTTP calls. init must run first, because it creates the adapter
 * that reset and subclasses use. onDestroy cancels every call registered through addCall and every
 * main-thread runnable posted under this instance's tag.
 */
package com.cydetec.alliance.common.feed.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.base.model.LoadMoreItemModel;
import com.cydetec.alliance.common.feed.BaseFeedPagerActivity;
import com.cydetec.alliance.common.feed.model.FeedModel;
import com.cydetec.alliance.common.feed.presenter.IFeedFragmentPresenter;
import com.cydetec.alliance.common.feed.view.IFeedFragmentView;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.MessageFeedRequest;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedFragmentPresenterImpl<V extends IFeedFragmentView, A extends BaseFeedPagerActivity>
        implements IFeedFragmentPresenter {
    protected DefaultAdapter adapter;
    protected MessageFeedRequest mRequest;
    protected LoadMoreItemModel loadMoreItemModel;
    /**
     * Calls registered by subclasses through addCall; onDestroy cancels and clears them together.
     */
    private List<HttpCall> calls = new ArrayList<>();
    private WeakReference<V> mView;  // 对View弱引用，避免内存泄露

    public BaseFeedFragmentPresenterImpl(V v) {
        mView = new WeakReference<>(v);
    }

    @Override
    public void init(Bundle arguments) {
        // The request is read before the view check, so mRequest is set even when init returns
        // early without building an adapter.
        mRequest = (MessageFeedRequest) arguments.getSerializable("info");
        V v = getView();
        A a = getActivity();
        // If the view has been collected or has no activity, no adapter is built and adapter stays
        // null.
        if (null == v || null == a) {
            return;
        }
        // 1. adapter
        adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel model) {
                if (!(model instanceof FeedModel)) {
                    return;
                }
                MsgFeedBean entity = ((FeedModel) model).getFeed();
                if (null == entity) {
                    return;
                }
                // Only feeds marked clickable that have a non-empty action URL reach onClicked;
                // taps on other rows are ignored.
                if (entity.canClick && !TextUtils.isEmpty(entity.actionUrl)) {
                    BaseFeedFragmentPresenterImpl.this.onClicked(entity.actionUrl);
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                // Returning the whole item view makes a tap anywhere on the row count as the
                // click.
                return viewHolderWrapper.itemView;
            }
        });
        v.setLayoutManager(new LinearLayoutManager(a));
        v.setAdapter(adapter);
    }

    protected int getPageSize() {
        return 20;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();

        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    protected void reset() {
        // Going back to -1 means the next increaseIndex yields page 0. The load-more footer is
        // also removed from the adapter and dropped.
        mPageIndex = -1;
        adapter.remove(loadMoreItemModel);
        loadMoreItemModel = null;
    }

    protected void addCall(HttpCall call) {
        if (null != call) {
            calls.add(call);
        }
    }

    /**
     * Starts at -1, so the first increaseIndex returns 0 and the second returns 1; decreaseIndex
     * undoes one step.
     */
    private int mPageIndex = -1;


    protected int increaseIndex() {
        return ++mPageIndex;
    }

    protected void decreaseIndex() {
        --mPageIndex;
    }

    protected void onClicked(String url) {

    }

    protected Object getTaskTag() {
        // A tag unique to each instance: the class name, "@", then the hash code in hex. onDestroy
        // uses it to cancel this presenter's runnables.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    protected V getView() {
        return null == mView ? null : mView.get();
    }

    protected A getActivity() {
        V v = getView();
        // The cast is unchecked, so the attached activity is assumed to be of the subclass's type
        // A.
        return null == v ? null : (A) v.getAttachedActivity();
    }
}
