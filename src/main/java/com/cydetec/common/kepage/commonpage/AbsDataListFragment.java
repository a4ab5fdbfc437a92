/*
 * Builds a pull-to-refresh card list screen whose refresh and load-more gestures, plus the
 * placeholder's retry button, call the presenter's reloadData or loadMore. Two inner strategies,
 * registered in onCreateView, turn each presenter load-state change into UI: one takes load-more
 * actions and the other takes initial loads and reloads. The refresh strategy picks the inline
 * header when cards are already shown, or a full-page ProgressLayout placeholder when the list is
 * empty. An optional CommonCardPageConfig in the arguments supplies placeholder views, enable
 * flags, starting cards and the auto-load choice, and the enable setters change the flags
 * afterwards.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.Utils;
import com.cydetec.common.kepage.cardpage.CardListFragment;
import com.cydetec.common.kepage.cardpage.CardListLoadState;
import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.ILoadStateViewStrategy;
import com.cydetec.common.kepage.cardpage.ViewLoadState;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;
import com.cydetec.common.kepage.commonpage.pageplaceholder.PageLoadState;
import com.cydetec.common.kepage.core.R;
import com.cydetec.common.kepage.temporaryui.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 统一Fragment
 */
public abstract class AbsDataListFragment<T extends CardListPresenter> extends CardListFragment<T> {
    /**
     * Argument key under which a serialized CommonCardPageConfig is read by isAutoLoad and
     * initDefaultCardPageConfig.
     */
    protected static final String KEY_COMMON_CARD_LIST_CONFIG = "KEY_COMMON_CARD_LIST_CONFIG";
    protected ProgressLayout progressLayout;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    /**
     * Stays null until setEnableLoadMore is called, so the refresh strategy can tell "caller never
     * chose" apart from an explicit true or false.
     */
    private Boolean mCallerEnableLoadMore;

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.commoncardlist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progressLayout);
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and no reload starts.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                getPresenter().reloadData();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPresenter().loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().reloadData();
            }
        });

        // Load-more matches only LOADMORE actions and refresh only RELOAD or INITLOAD, so no
        // single state is claimed by both strategies.
        addLoadStateViewStrategy(new LoadMoreViewStateStrategy());
        addLoadStateViewStrategy(new RefreshViewStateStrategy());

        // Must run after progressLayout and refreshLayout are assigned, because initProgressLayout
        // writes to both; it also overwrites flags set through the setters before the view
        // existed, though mCallerEnableLoadMore survives and wins at the first successful refresh.
        initDefaultCardPageConfig(getArguments());
        return rootView;
    }

    @Override
    protected boolean isAutoLoad() {
        Bundle bundle = getArguments();
        // Without arguments or without a config the page loads automatically.
        if (bundle != null && bundle.getSerializable(KEY_COMMON_CARD_LIST_CONFIG) != null) {
            CommonCardPageConfig commonCardPageConfig = (CommonCardPageConfig) bundle.getSerializable(KEY_COMMON_CARD_LIST_CONFIG);
            if (commonCardPageConfig != null) {
                return commonCardPageConfig.isAutoLoad();
            }
        }
        return true;
    }

    private void initDefaultCardPageConfig(Bundle bundle) {
        // With no config nothing is applied: default placeholders, current enable flags and no
        // starting cards.
        if (bundle != null && bundle.getSerializable(KEY_COMMON_CARD_LIST_CONFIG) != null) {
            CommonCardPageConfig commonCardPageConfig = (CommonCardPageConfig) bundle.getSerializable(KEY_COMMON_CARD_LIST_CONFIG);
            initProgressLayout(commonCardPageConfig);
            addCardList(commonCardPageConfig.getContentCardList());
        }
    }

    private void initProgressLayout(CommonCardPageConfig commonCardPageConfig) {
        if (commonCardPageConfig == null) {
            return;
        }
        // Each of the four page states asks the config's placeholder provider for its view; a
        // missing provider yields null for all four.
        progressLayout.setCustomLoadingView(getProgressagePlaceHolderView(commonCardPageConfig.getPagePlaceHolderView(), PageLoadState.LOADING));
        progressLayout.setCustomNoContentView(getProgressagePlaceHolderView(commonCardPageConfig.getPagePlaceHolderView(), PageLoadState.NO_CONTENT));
        progressLayout.setCustomFailedView(getProgressagePlaceHolderView(commonCardPageConfig.getPagePlaceHolderView(), PageLoadState.FAILED));
        progressLayout.setCustomNetworkErrorView(getProgressagePlaceHolderView(commonCardPageConfig.getPagePlaceHolderView(), PageLoadState.NETWORK_ERROR));

        // The config decides both flags and pushes them to refreshLayout at once.
        mEnableLoadMore = commonCardPageConfig.isEnableLoadMore();
        refreshLayout.setEnableLoadMore(mEnableLoadMore);

        mEnableRefresh = commonCardPageConfig.isEnableLoadRefresh();
        refreshLayout.setEnableRefresh(mEnableRefresh);
    }

    /**
     * Maps a PageLoadState to the matching provider method; returns null when the provider is null
     * or the state is none of the four handled ones.
     */
    private View getProgressagePlaceHolderView(IPagePlaceHolderView placeHolderView, PageLoadState state) {
        View view = null;
        if (placeHolderView != null) {
            if (PageLoadState.LOADING == state) {
                view = placeHolderView.getLoadingPlaceHolderView(this);
            } else if (PageLoadState.NO_CONTENT == state) {
                view = placeHolderView.getNoContentPlaceHolderView(this);
            } else if (PageLoadState.FAILED == state) {
                view = placeHolderView.getFailedPlaceHolderView(this);
            } else if (PageLoadState.NETWORK_ERROR == state) {
                view = placeHolderView.getNetErrorPlaceHolderView(this);
            }
        }
        return view;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        // Before onCreateView refreshLayout is null and only the field is updated.
        mEnableRefresh = enable;
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(mEnableRefresh);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        // Recorded separately so the refresh strategy keeps honouring this choice after each
        // successful refresh.
        mCallerEnableLoadMore = enable;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(mEnableLoadMore);
        }
    }

    /**
     * 默认加载更多视图的路由
     */
    public class LoadMoreViewStateStrategy implements ILoadStateViewStrategy<CardListLoadState> {
        @Override
        public void processLoadStateChange(CardListLoadState oldState, CardListLoadState newState) {
            if (newState.getState() == ViewLoadState.State.LOADING_SUCCESS_STATE) {
                // The third argument marks "no more data": if hasMoreData() is false it is true
                // and the footer shows the end state instead of offering another load.
                refreshLayout.finishLoadMore(200, true, !getPresenter().hasMoreData());
                refreshLayout.setEnableAutoLoadMore(true);
            } else if (newState.getState() == ViewLoadState.State.LOADING_FAILED_STATE) {
                refreshLayout.finishLoadMore(false);
                // Auto load-more is turned off after a failure so reaching the bottom does not
                // retry by itself; a later success turns it back on.
                refreshLayout.setEnableAutoLoadMore(false);
            } else if (newState.getState() == ViewLoadState.State.LOADING_STATE) {
                // Puts the footer into its loading state when the presenter reports a load-more in
                // progress.
                refreshLayout.autoLoadMore();
            } else if (newState.getState() == ViewLoadState.State.LOADING_EMPTY_STATE) {
                // An empty page finishes like a success, but the auto-load-more setting is left as
                // it was.
                refreshLayout.finishLoadMore(200, true, !getPresenter().hasMoreData());
            }
        }

        @Override
        public boolean isProcessState(CardListLoadState oldState, CardListLoadState newState) {
            return newState.getAction() == ViewLoadState.Action.LOADMORE;
        }
    }

    /**
     * 默认刷新视图的路由
     */
    public class RefreshViewStateStrategy implements ILoadStateViewStrategy<CardListLoadState> {
        @Override
        public void processLoadStateChange(CardListLoadState oldState, CardListLoadState newState) {
            if (newState.getState() == ViewLoadState.State.LOADING_SUCCESS_STATE) {
                // Swaps any full-page placeholder for the list.
                progressLayout.showContent();
                refreshLayout.finishRefresh(200, true, !getPresenter().hasMoreData());
                // A successful refresh enables load-more unless the caller turned it off; the
                // config's false (the default) only holds until the first success.
                refreshLayout.setEnableLoadMore(mCallerEnableLoadMore == null || mCallerEnableLoadMore);
                // Restores auto load-more that a failed load-more may have turned off.
                refreshLayout.setEnableAutoLoadMore(true);
            } else if (newState.getState() == ViewLoadState.State.LOADING_FAILED_STATE) {
                /**
                 * refresh状态有内容时刷新失败时，显示toast提醒
                 */
                if (!Utils.isEmpty(getCardList())) {
                    // With cards on screen they stay visible: only the header stops, and a toast
                    // reports the failure.
                    refreshLayout.finishRefresh(false);
                    Toast.makeText(getContext(), "刷新失败", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty list shows the full-page failed view, whose retry button calls
                    // reloadData.
                    progressLayout.showFailed();
                }
            } else if (newState.getState() == ViewLoadState.State.LOADING_STATE) {
                if (!Utils.isEmpty(getCardList())) {
                    // Plays the header animation only, and scrolls to the top so the header is
                    // visible over existing cards.
                    refreshLayout.autoRefreshAnimationOnly();
                    getRecyclerView().scrollToPosition(0);
                } else {
                    // First load or reload of an empty list shows the full-page loading view
                    // instead.
                    progressLayout.showLoading();
                }
            } else if (newState.getState() == ViewLoadState.State.LOADING_EMPTY_STATE) {
                if (!Utils.isEmpty(getCardList())) {
                    refreshLayout.finishRefresh(true);
                } else {
                    // No cards to keep, so the page-level no-content view is shown.
                    progressLayout.showNone();
                }
            }
        }

        @Override
        public boolean isProcessState(CardListLoadState oldState, CardListLoadState newState) {
            // The first load and later reloads share this handling, so both show placeholders when
            // the list is empty.
            return newState.getAction() == ViewLoadState.Action.RELOAD || newState.getAction() == ViewLoadState.Action.INITLOAD;
        }
    }
}
