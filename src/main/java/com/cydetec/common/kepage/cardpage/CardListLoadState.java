/*
 * A load state for a card list that wraps a ViewLoadState value and records which load action
 * produced it and whether its data came from the cache. The static factories return a new object
 * on every call. adapte copies the action and the cache flag from a presenter LoadMeta and returns
 * this, which allows calls to be chained.
 */
package com.cydetec.common.kepage.cardpage;

public class CardListLoadState extends ViewLoadState {
    /**
     * 本次加载的数据是否是从Cache得到的（当本次请求数据成功时），使用时务必注意这个变量已经不具备当前page状态的含义，
     * 只代表当时数据获取时是否是从Cache中得到的
     */
    public boolean isLoadDataFromCache;


    /**
     * Package-private, so code outside this package can only get instances from the four
     * factories.
     */
    CardListLoadState(State state) {
        super(state);
    }

    public static CardListLoadState emptyState() {
        return new CardListLoadState(State.LOADING_EMPTY_STATE);
    }

    public static CardListLoadState successState() {
        return new CardListLoadState(State.LOADING_SUCCESS_STATE);
    }

    public static CardListLoadState failedState() {
        return new CardListLoadState(State.LOADING_FAILED_STATE);
    }

    public static CardListLoadState loadingState() {
        return new CardListLoadState(State.LOADING_STATE);
    }

    public CardListLoadState adapte(CardListPresenter.LoadMeta loadMeta) {
        // Maps the LoadMeta action codes, so LOADMORE_ACTION (3) becomes Action.LOADMORE. Any
        // other code, including UNKNOW_ACTION (0), becomes Action.UNKNOW.
        if (loadMeta.getAction() == CardListPresenter.LoadMeta.INITLOAD_ACTION) {
            this.setAction(Action.INITLOAD);
        }
        else if (loadMeta.getAction() == CardListPresenter.LoadMeta.RELOAD_ACTION) {
            this.setAction(Action.RELOAD);
        }
        else if (loadMeta.getAction() == CardListPresenter.LoadMeta.LOADMORE_ACTION) {
            this.setAction(Action.LOADMORE);
        }
        else {
            this.setAction(Action.UNKNOW);
        }
        isLoadDataFromCache = loadMeta.isLoadFromCache();
        return this;
    }
}
