/*
 * Base fragment for a list that can be refreshed and can load more items, with the list driven by
 * a presenter of type P. initView looks up the progress layout, swipe layout and recycler view,
 * then sends pull-to-refresh and load-more requests to the presenter. The presenter is created
 * only in onLazyLoad, so the null checks ignore any request that arrives before that. The
 * presenter reports back through the IFeedFragmentView methods. Each of these turns off the swipe
 * spinner and switches the ProgressLayout state, so none of them can be called before initView has
 * found the views.
 */
package com.cydetec.alliance.common.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.feed.presenter.IFeedFragmentPresenter;
import com.cydetec.alliance.common.feed.view.IFeedFragmentView;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public abstract class BaseFeedFragment<P extends IFeedFragmentPresenter>
        extends BaseFragment
        implements IFeedFragmentView {
    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadMoreRecyclerView recyclerView;
    /**
     * Stays null until onLazyLoad runs. Both listeners check for null before using it.
     */
    protected P presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed_layout;
    }

    @Override
    protected void initView(View rootView) {
        mProgressLayout = (ProgressLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.onRefresh();
                }
            }
        });
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // Load-more must be switched on here, or the listener registered below would not be used
        // for paging.
        recyclerView.setNeedLoadMore(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
        mSwipeRefreshLayout.setRefreshStyle(0);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // A new presenter is built on each call. init must receive the fragment arguments before
        // loadApi starts the first request, so the request can use them.
        presenter = createPresenter();
        presenter.init(getArguments());
        presenter.loadApi();
    }

    protected abstract P createPresenter();

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    /**
     * Shows the full-page loading state and clears the swipe spinner, so the two progress
     * indicators never appear together.
     */
    @Override
    public void showProgress() {
        mProgressLayout.showLoading();
        setRefreshing(false);
    }

    @Override
    public void showNone() {
        setRefreshing(false);
        mProgressLayout.showNone();
    }

    @Override
    public void showError() {
        setRefreshing(false);
        mProgressLayout.showFailed();
    }

    @Override
    public void showContent() {
        setRefreshing(false);
        mProgressLayout.showContent();
    }

    /**
     * This method and the two after it all clear the spinner and show content. They differ only in
     * which LoadMoreRecyclerView call reports the outcome of the page load.
     */
    @Override
    public void loadMoreCompleted() {
        setRefreshing(false);
        mProgressLayout.showContent();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreFinish() {
        setRefreshing(false);
        mProgressLayout.showContent();
        recyclerView.loadMoreFinish();
    }

    @Override
    public void loadMoreFailed() {
        setRefreshing(false);
        mProgressLayout.showContent();
        recyclerView.loadMoreFailed();
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every show and load-more method calls this with false to end a pull-to-refresh.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }
}
