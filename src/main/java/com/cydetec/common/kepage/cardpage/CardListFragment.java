/*
 * A fragment base for a card list page that shows a CardAdapter in the subclass's RecyclerView and
 * forwards load, reload and load-more calls to a presenter the subclass creates. The presenter
 * calls back through the page-view methods here, such as setCardList, addCardList, removeCard,
 * updateCard and changeLoadState, to change the adapter and the load state. The adapter and the
 * presenter are created on first use and registered as lifecycle observers in onActivityCreated.
 * Load-state changes go to the registered strategies, and page-scope params are kept in a
 * PageScopeParamsCenter that injectPageGlobalParam can replace.
 */
package com.cydetec.common.kepage.cardpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.Utils;
import com.cydetec.common.kepage.card.CardAdapter;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CardListFragment<T extends CardListPresenter> extends Fragment implements ICardPageView {

    private List<ILoadStateViewStrategy> mLoadStateViewStrategyList;
    private CardAdapter mCardAdapter;
    private T mCardListPresenter;
    private PageScopeParamsCenter mPageScopeParamsCenter = PageScopeParamsCenter.create();
    private Bundle mPageInitParams;
    private CardListLoadState mCurrentLoadState;
    private Handler mHandler;
    /**
     * Set by reload when rebuildViewWhenReload returns true; the next setCardList consumes it and
     * clears it again.
     */
    private boolean mRecreateAdapter;

    @Override
    public void onAttach(Context context) {
        // The arguments are copied into a new Bundle, so later edits to the arguments bundle leave
        // the init params alone; without arguments the params stay null.
        if (getArguments() != null) {
            mPageInitParams = new Bundle(getArguments());
        }
        super.onAttach(context);
        // The handler is created here because onCreate, which runs after onAttach, posts the auto
        // load through it.
        mHandler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already set the adapter returned by getCardAdapter on the
        // RecyclerView, so that same instance receives lifecycle events.
        getLifecycle().addObserver(getCardAdapter());
        getLifecycle().addObserver(getPresenter());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = getRecyclerView();
        // A subclass may return null here to skip adapter setup. A missing layout manager, or one
        // that is not a LinearLayoutManager or a subclass of it such as GridLayoutManager, throws
        // a RuntimeException.
        if (rv != null) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager == null) {
                throw new RuntimeException("RV  must be set a LayoutManager");
            }
            if (layoutManager instanceof LinearLayoutManager) {
                rv.setAdapter(getCardAdapter());
            } else {
                throw new RuntimeException("CardList RV LayoutManager only support LinearLayoutManager");
            }
        }
    }

    private CardAdapter getCardAdapter() {
        // Created on first use; setCardList nulls the field during a rebuild so that the next call
        // makes a fresh adapter.
        if (mCardAdapter == null) {
            mCardAdapter = createCardAdapter();
        }
        return mCardAdapter;
    }

    private CardAdapter createCardAdapter() {
        return CardAdapterHelper.createCardAdapter(getContext(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAutoLoad()) {
            // The first load is posted instead of run inline, so it starts after onCreate has
            // returned, on the handler's looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initLoad();
                }
            });
        }
    }

    private void initLoad() {
        load();
    }


    /**
     * 页面加载，子类可调用做一些页面的初始化
     */
    @Override
    public void load() {
        // Passing null makes the presenter send an empty parameter map, not the params of its last
        // request.
        load(null);
    }

    /**
     * 页面加载，子类可调用做一些页面的初始化
     */
    @Override
    public void load(Map<String, String> params) {
        getPresenter().loadData(params);
    }



    @Override
    public void loadMore() {
        loadMore(null);
    }

    @Override
    public void loadMore(Map<String, String> params) {
        getPresenter().loadMore(params);
    }

    @Override
    public void reload() {
        reload(null);
    }

    @Override
    public void reload(Map<String, String> params) {
        getPresenter().reloadData(params);
        // The flag is set after the presenter has started the request and is read by the next
        // setCardList call.
        if (rebuildViewWhenReload()) {
            mRecreateAdapter = true;
        }
    }

    /**
     * Created by the subclass on first use; lifecycle registration and all load calls share this
     * one presenter.
     */
    protected T getPresenter() {
        if (mCardListPresenter == null) {
            mCardListPresenter = createPresenter();
        }
        return mCardListPresenter;
    }

    @Override
    public void setCardList(List<CardInfo> cardInfoList) {
        // Rebuild path: the old adapter stops observing the lifecycle, and a new one is created
        // and registered. The new adapter is filled and then set on the RecyclerView, so its views
        // are rebuilt instead of updated in place.
        if (mRecreateAdapter) {
            if (mCardAdapter != null) {
                getLifecycle().removeObserver(mCardAdapter);
            }
            mCardAdapter = null;
            mRecreateAdapter = false;
            getLifecycle().addObserver(getCardAdapter());

            RecyclerView rv = getRecyclerView();
            if (rv != null) {
                CardAdapter cardAdapter = getCardAdapter();
                cardAdapter.setCardInfoList(cardInfoList);
                rv.setAdapter(cardAdapter);
            }
        } else {
            // Normal path: the current adapter takes the new list in place.
            getCardAdapter().setCardInfoList(cardInfoList);
        }
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        getCardAdapter().addCardInfo(cardInfo);
    }

    @Override
    public void addCard(int index, CardInfo cardInfo) {
        getCardAdapter().addCardInfo(index, cardInfo);
    }

    @Override
    public void addCardList(List<CardInfo> cardInfoList) {
        getCardAdapter().addCardInfoList(cardInfoList);
    }

    @Override
    public void addCardList(int index, List<CardInfo> cardInfoList) {
        getCardAdapter().addCardInfoList(index, cardInfoList);
    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        getCardAdapter().removeCard(cardInfo);
    }

    @Override
    public void removeCard(int index) {
        getCardAdapter().removeCard(index);
    }

    @Override
    public void updateCard(CardInfo cardInfo) {
        getCardAdapter().updateCard(cardInfo);
    }

    @Override
    public List<CardInfo> getCardList() {
        // The presenter reads this list as the starting point of each DeliveryCardList.
        return getCardAdapter().getCurrentFixedCardList();
    }

    @Override
    public void changeLoadState(CardListLoadState loadState) {
        // States are compared by reference. Every CardListLoadState factory returns a new object,
        // so each new state notifies the strategies even when its state value matches the previous
        // one.
        if (mCurrentLoadState != loadState) {
            // Before the first change, strategies receive null as the previous state.
            onLoadStateChange(mCurrentLoadState, loadState);
            mCurrentLoadState = loadState;
        }
    }

    @Override
    public CardListLoadState getCurrentState() {
        return mCurrentLoadState;
    }

    @Override
    public Bundle getPageInitParams() {
        return mPageInitParams;
    }

    @Override
    public boolean isVisibleToUser() {
        // Visibility comes from the fragment's user-visible hint, not from whether its view is
        // currently on screen.
        return getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // On failure, the fragment class, the layout id and the inflater context class are
            // reported, and the exception is then rethrown so the crash still surfaces.
            return inflater.inflate(getLayoutResId(), container, false);
        } catch (Exception e) {
            LogUtil.simpleUpload("InflateError","Alliance/Common",
                "class Name: " + this.getClass().getName()
                + ", Resource ID:" + getLayoutResId()
                + ", LayoutInflater context class Name:" + getContext().getClass().getName(), e);
            throw e;
        }
    }

    /**
     * @return 返回RV，请注意此函数可能会被多次调用
     */
    protected abstract RecyclerView getRecyclerView();

    protected abstract int getLayoutResId();

    /**
     * @return 创建对应Presenter
     */
    protected abstract T createPresenter();

    /**
     * @return 是否自动加载数据，加载为异步
     */
    protected abstract boolean isAutoLoad();

    /**
     * reload时，是否去重新构建view
     */
    public boolean rebuildViewWhenReload() {
        // By default a reload keeps the same adapter; a subclass returns true to have the next
        // setCardList build a new one.
        return false;
    }

    public void addLoadStateViewStrategy(ILoadStateViewStrategy strategy) {
        if (mLoadStateViewStrategyList == null) {
            mLoadStateViewStrategyList = new ArrayList<>();
        }
        // Strategies are kept in insertion order, and the same one can be added more than once.
        mLoadStateViewStrategyList.add(strategy);
    }

    @Override
    public void onLoadStateChange(CardListLoadState prevState, CardListLoadState currentState) {
        if (!Utils.isEmpty(mLoadStateViewStrategyList)) {
            for (ILoadStateViewStrategy strategy : mLoadStateViewStrategyList) {
                // Each strategy decides for itself whether to handle this transition, so several
                // strategies can react to one change.
                if (strategy.isProcessState(prevState, currentState)) {
                    strategy.processLoadStateChange(prevState, currentState);
                }
            }
        }
    }

    @Override
    public Bundle getPageScopeParam(String tag) {
        return mPageScopeParamsCenter.getPageScopeParam(tag);
    }

    @Override
    public void setPageScopeParam(String tag, Bundle params) {
        mPageScopeParamsCenter.setPageScopeParam(tag, params);
    }

    @Override
    public void addOnPageScopeParamChangeListener(String tag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.addOnPageScopeParamChangeListener(tag, listener);
    }

    @Override
    public void removeParamChangeListener(String tag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mPageScopeParamsCenter.removeParamChangeListener(tag, listener);
    }

    @Override
    public void removeParamChangeListener(String tag) {
        mPageScopeParamsCenter.removeParamChangeListener(tag);
    }

    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter pageScopeParamsCenter) {
        // Every later page-scope call goes to the injected center, and params or listeners set on
        // the previous center are no longer reached through this fragment.
        mPageScopeParamsCenter = pageScopeParamsCenter;
    }

}
