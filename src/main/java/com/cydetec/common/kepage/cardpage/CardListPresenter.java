/*
 * Drives loading for a card list page. It builds a paging position and asks the subclass for a
 * network request. The JSON response is converted to T and passed to setupCardInfoList, and the
 * resulting additions, removals and updates, together with a load state, are pushed to the page
 * view. The first load can also read a cache on a background thread; a shared LoadMeta flag drops
 * a cache result that arrives after the network data. All loads share one paging object, which is
 * marked before it moves so that failures can roll it back. Lifecycle events from the owner reach
 * overridable hooks, and destroy cancels the latest request.
 */
package com.cydetec.common.kepage.cardpage;

import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.JsonObject;
import com.cydetec.common.kepage.Utils;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageResult;
import com.cydetec.common.kepage.net.RequestCallBack;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class CardListPresenter<T> implements LifecycleObserver {

    /**
     * Cardlist默认分页大小
     */
    private static final int DEFAULT_CARD_LIST_PAGE_SIZE = 20;

    /**
     * 传入View的基类
     */
    protected ICardPageView mCardListView;

    /**
     * Params of the latest network request, reused by the no-arg loadData, reloadData and
     * loadMore. After a request made with null params this holds an empty map.
     */
    private Map<String, String> mLastLoadParams;

    /**
     * Created on first use with a page size of 20 and shared by every load; fetchDataFromNet
     * stores a clone of it in each LoadMeta.
     */
    private IPaging mPaging;

    /**
     * 是否有下一页
     */
    private boolean mHasMore;
    /**
     * Only the most recently started requestor is kept, so onDestory cancels just that request.
     */
    private IKePageNetworkRequestor mNetworkRequestor;

    /**
     * 是否第一次加载(是否页面第一次使用当前presenter加载数据，初始值为true)
     */
    private boolean mIsFirstLoad = true;

    /**
     * 是否自动加载，默认为true
     */
    private boolean mAutoLoad = true;

    /**
     * Handler() binds to the looper of the thread that constructs the presenter, and cache results
     * are posted back through it.
     */
    private Handler mHandler;

    protected CardListPresenter(ICardPageView cardListView) {
        mHandler = new Handler();
        mCardListView = cardListView;
    }

    public Bundle getPageInitParams() {
        return mCardListView.getPageInitParams();
    }

    public void loadData() {
        loadData(mLastLoadParams);
    }

    public void loadData(Map<String, String> params) {
        // Starts as UNKNOW_ACTION. On the first load, initialLoad changes it to INITLOAD_ACTION. A
        // later loadData keeps UNKNOW_ACTION, so onReciveData replaces the whole list.
        LoadMeta loadMeta = new LoadMeta(LoadMeta.UNKNOW_ACTION);
        loadData(loadMeta, params, getPaging());
        // The loading state is sent after the request has started, so adapte sees the action that
        // initialLoad may have set and the first load reports INITLOAD.
        CardListLoadState state = CardListLoadState.loadingState().adapte(loadMeta);
        mCardListView.changeLoadState(state);
    }

    public void reloadData() {
        reloadData(mLastLoadParams);
    }

    public void reloadData(Map<String, String> params) {
        LoadMeta loadMeta = new LoadMeta(LoadMeta.RELOAD_ACTION);
        IPaging paging = getPaging();
        // Paging marks its current position and goes back to page 0 and offset 0 before the
        // request.
        paging.clear();
        loadData(loadMeta, params, paging);
        CardListLoadState state = CardListLoadState.loadingState().adapte(loadMeta);
        mCardListView.changeLoadState(state);
    }

    public void loadMore() {
        loadMore(mLastLoadParams);
    }

    public void loadMore(Map<String, String> params) {
        IPaging paging = getPaging();
        // hasNextPage returns mHasMore, so until a subclass calls updateHasMore(true) this call
        // does nothing and sends no loading state.
        if (paging.hasNextPage()) {
            LoadMeta loadMeta = new LoadMeta(LoadMeta.LOADMORE_ACTION);
            // The position is marked before moving forward, so a failed or empty response can go
            // back to it. With page size 20, page 0 and offset 0 become page 1 and offset 20.
            paging.mark();
            fetchDataFromNet(loadMeta, params, paging.nextPage());
            CardListLoadState state = CardListLoadState.loadingState().adapte(loadMeta);
            mCardListView.changeLoadState(state);
        }
    }

    /**
     * The first call goes through initialLoad, with an optional cache read; later calls only use
     * the network. The paging is used as given, so loadData continues from the current position,
     * while reloadData clears it first.
     */
    private void loadData(LoadMeta loadMeta, Map<String, String> params, IPaging paging) {
        if (mIsFirstLoad) {
            initialLoad(loadMeta, params, paging);
        } else {
            fetchDataFromNet(loadMeta, params, paging);
        }
    }

    private void initialLoad(final LoadMeta loadMeta, Map<String, String> params, IPaging paging) {
        loadMeta.action = LoadMeta.INITLOAD_ACTION;
        // With the cache on, netDataLoaded starts out false, and the cache read runs on a pool
        // thread while the network request below starts at once. Both results are delivered on the
        // handler thread.
        if (useCache()) {
            loadMeta.netDataLoaded = false;
            loadMeta.needFetchFromLocalCache = true;
            CardAsynExecutor.createExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final T data = fetchDataFromCache();
                        // Delivery is posted so that the view is only touched on the handler
                        // thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadMeta.loadFromCache = true;
                                if (data != null) {
                                    onReciveFromCache(data, loadMeta);
                                } else {
                                    onReciveFromCacheFail(loadMeta);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onReciveFromCacheFail(loadMeta);
                            }
                        });
                        LogUtil.simpleUpload("fetchDataFromCacheError","KeCard","fetchDataFromCacheError",e);
                    }
                }
            });
        }
        // The network request starts whether or not the cache is used, and the first-load flag is
        // cleared only after it.
        fetchDataFromNet(loadMeta, params, paging);
        mIsFirstLoad = false;
    }

    private IPaging getPaging() {
        if (mPaging == null) {
            mPaging = createPaging();
        }
        return mPaging;
    }

    private IPaging createPaging() {
        return new DefaultPaging(DEFAULT_CARD_LIST_PAGE_SIZE);
    }

    public void setPageSize(int pageSize) {
        getPaging().setPageSize(pageSize);
    }

    public void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
    }

    protected void onDestory() {
        if (mNetworkRequestor != null) {
            mNetworkRequestor.cancelRequest();
        }
    }

    public boolean hasMoreData() {
        return mHasMore;
    }

    public void updateHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    private void fetchDataFromNet(final LoadMeta loadMeta, Map<String, String> params, final IPaging paging) {
        // Null params become an empty map, which is stored as the last params and passed to the
        // subclass as a read-only view.
        if (params == null) {
            params = Collections.emptyMap();
        }
        mLastLoadParams = params;
        // The meta gets a snapshot, so the paging seen by later callbacks stays that of this
        // request even after the shared paging moves.
        loadMeta.paging = paging.clone();
        mNetworkRequestor = getPageDataHttpCall(Collections.unmodifiableMap(mLastLoadParams), paging);
        // When the subclass returns null, nothing is sent and no callback runs, so the page keeps
        // the loading state its caller sends.
        if (mNetworkRequestor != null) {
            mNetworkRequestor.doRequest(new RequestCallBack() {
                @Override
                public void onSuccess(KePageResult<JsonObject> response) {
                    LogUtil.d("KeCard","fetchDataFromNet  onSuccess: ");
                    loadMeta.loadFromCache = false;
                    T data = null;
                    // convertRequestData is called only with non-null data, and a null result from
                    // it is handled as a failure.
                    if (response != null && response.data != null) {
                        data = convertRequestData(response.data);
                    }
                    if (data != null) {
                        onReciveFromNet(data, loadMeta);
                    } else {
                        onReciveFromNetFail(loadMeta);
                        // An empty or unconvertible response rolls paging back to the mark, as do
                        // onFail and onThrowable.
                        paging.reset();
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    onReciveFromNetFail(loadMeta);
                    paging.reset();
                }

                @Override
                public void onThrowable(Throwable e) {
                    onReciveFromNetFail(loadMeta);
                    paging.reset();
                }
            });
        }
    }


    protected abstract IKePageNetworkRequestor getPageDataHttpCall(Map<String, String> params, IPaging paging);

    protected abstract <T> T convertRequestData(JsonObject gsonElement);

    protected boolean useCache() {
        return false;
    }

    /**
     * 在使用Cache 并且 返回的data不为null的情况下调用，表明缓存到达
     */
    protected void onReciveFromCache(T data, LoadMeta loadMeta) {
        // Once network data has arrived, a late cache result is dropped so that it cannot
        // overwrite the newer list.
        if (!loadMeta.netDataLoaded) {
            loadMeta.loadFromCache = true;
            onReciveData(data, loadMeta);
        }
    }

    /**
     * 在使用Cache 并且 fetchDataFromCache抛异常或者返回的data为null的情况下调用，代表从缓存获取失败
     */
    protected void onReciveFromCacheFail(LoadMeta loadMeta) {
        LogUtil.d("KeCard","onReciveFromCacheFail!!!!!");
        // Before network data arrives, a cache failure shows the failed state even though the
        // network request is still pending; after that, it shows nothing.
        if (!loadMeta.netDataLoaded) {
            CardListLoadState state = CardListLoadState.failedState().adapte(loadMeta);
            mCardListView.changeLoadState(state);
        }
    }

    /**
     * 网络返回数据
     *
     * 默认行为：
     * 1 更新LoadMeta信息
     * 2 填充页面
     * 3 缓存返回结果
     */
    protected void onReciveFromNet(T data, LoadMeta loadMeta) {
        // Set first, so that a cache result arriving later is ignored by onReciveFromCache.
        loadMeta.netDataLoaded = true;
        onUpdateLoadMeta(data, loadMeta);
        onReciveData(data, loadMeta);
        cacheData(data, loadMeta);
    }

    /**
     * 网络获取数据失败
     */
    protected void onReciveFromNetFail(LoadMeta loadMeta) {
        LogUtil.d("KeCard","onReciveFromNetFail!!!!!");
        // Every action, load more included, sends the failed state here; the request callback
        // resets the paging after this returns.
        CardListLoadState state = CardListLoadState.failedState().adapte(loadMeta);
        mCardListView.changeLoadState(state);
    }


    /**
     * 1 Cache结果返回
     * 2 网络返回结果
     * 两处均调用到此方法，更新UI，不要在意数据的来源
     */
    protected void onReciveData(T data, LoadMeta loadMeta) {
        if (loadMeta == null) {
            // A null meta is handled as UNKNOW_ACTION, which replaces the whole list below.
            loadMeta = new LoadMeta(LoadMeta.UNKNOW_ACTION);
        }
        DeliveryCardList deliveryList = new DeliveryCardList();
        // The subclass receives the page's current cards through the DeliveryCardList and fills in
        // what to add, remove and update.
        deliveryList.setCurrentCardInfList(mCardListView.getCardList());
        setupCardInfoList(data, deliveryList, loadMeta);
        List<CardInfo> addCardList = deliveryList.getAddCardInfoList();
        // Init, reload and unknown loads replace the list with the added cards, while load more
        // appends them.
        if (loadMeta.action == LoadMeta.INITLOAD_ACTION ||
                loadMeta.action == LoadMeta.RELOAD_ACTION ||
                loadMeta.action == LoadMeta.UNKNOW_ACTION) {
            mCardListView.setCardList(addCardList);
        } else {
            mCardListView.addCardList(addCardList);
        }
        // Removals and updates run after the list has been set or appended, so they apply to the
        // cards now on the page.
        processCardList(deliveryList);
        // The state depends only on the added cards, so a load that only removes or updates cards
        // still reports empty.
        if (!Utils.isEmpty(addCardList)) {
            CardListLoadState state = CardListLoadState.successState().adapte(loadMeta);
            mCardListView.changeLoadState(state);
        } else {
            CardListLoadState state = CardListLoadState.emptyState().adapte(loadMeta);
            mCardListView.changeLoadState(state);
        }
    }

    /**
     * 处理CardList的增删改
     */
    private void processCardList(DeliveryCardList cardList) {
        List<CardInfo> removeList = cardList.getRemoveCardInfoList();
        List<CardInfo> updateList = cardList.getUpdateCardInfoList();
        if (!Utils.isEmpty(removeList)) {
            for (CardInfo cardInfo : removeList) {
                mCardListView.removeCard(cardInfo);
            }
        }
        if (!Utils.isEmpty(updateList)) {
            for (CardInfo cardInfo : updateList) {
                mCardListView.updateCard(cardInfo);
            }
        }
    }

    protected void onCreate() {

    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /**
     * 设置最新将要填充Card信息，不必考虑原来的数据，出入参算法只需要关注最新的变化，具体变化通知由 {@link #onReciveData(Object, LoadMeta)} 去完成
     *
     * @param data  request返回的原始数据
     * @param cardList  当前的CardInfoList
     * @param loadMeta  请求的Meta信息
     */
    protected abstract void setupCardInfoList(T data, DeliveryCardList cardList, LoadMeta loadMeta);

    /**
     * 更新loadMeta信息，默认empty
     */
    protected void onUpdateLoadMeta(T data, LoadMeta loadMeta) {

    }

    /**
     * 缓存结果，默认empty
     */
    protected void cacheData(T data, LoadMeta loadMeta) {
    }

    protected T fetchDataFromCache() {
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // ON_ANY delivers every event, but only create, destroy, resume and pause reach hooks;
        // start and stop are ignored.
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestory();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        }
    }


    /**
     * An inner class, so that hasNextPage can read the presenter's mHasMore. pageNum and offset
     * start at 0 and always move together, by one page and by pageSize; mark and reset save and
     * restore both values.
     */
    public class DefaultPaging implements IPaging {

        private int pageNum;
        private int offset;
        private int pageSize;

        private int markPageNum;
        private int markOffset;

        DefaultPaging(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public int getCurrentPage() {
            return pageNum;
        }

        @Override
        public int getNextPageOffset() {
            return offset;
        }

        @Override
        public boolean hasNextPage() {
            return hasMoreData();
        }

        @Override
        public IPaging nextPage() {
            // With a page size of 20, page 2 at offset 40 becomes page 3 at offset 60.
            pageNum++;
            offset += pageSize;
            return this;
        }

        @Override
        public void setPageSize(int pageSize) {
            // Only later nextPage steps use the new size; the current offset is not recomputed.
            this.pageSize = pageSize;
        }

        @Override
        public int getPageSize() {
            return this.pageSize;
        }

        @Override
        public void mark() {
            markPageNum = pageNum;
            markOffset = offset;
        }

        @Override
        public void reset() {
            pageNum = markPageNum;
            offset = markOffset;
        }

        @Override
        public void clear() {
            // The current position is marked first, so a later reset() goes back to the position
            // from just before clear().
            mark();
            pageNum = 0;
            offset = 0;
        }

        @Override
        public CardListPresenter<T>.DefaultPaging clone() {
            // The copy's outer instance is this presenter, so its hasNextPage reads the same flag.
            // The marks are copied along with the position.
            CardListPresenter<T>.DefaultPaging paging = new CardListPresenter<T>.DefaultPaging(getPageSize());
            paging.offset = this.offset;
            paging.pageNum = this.pageNum;
            paging.markOffset = this.markOffset;
            paging.markPageNum = this.markPageNum;
            paging.pageSize = this.pageSize;
            return paging;
        }


        @Override
        public String toString() {
            return "DefaultPaging{" +
                    "pageNum=" + pageNum +
                    ", offset=" + offset +
                    ", pageSize=" + pageSize +
                    ", markPageNum=" + markPageNum +
                    ", markOffset=" + markOffset +
                    '}';
        }
    }

    /**
     * 加载Meta信息
     */
    public static class LoadMeta {
        /**
         * Codes read by CardListLoadState.adapte and onReciveData; a LoadMeta field defaults to
         * UNKNOW_ACTION (0).
         */
        public static final int RELOAD_ACTION = 1;
        public static final int INITLOAD_ACTION = 2;
        public static final int LOADMORE_ACTION = 3;
        public static final int UNKNOW_ACTION = 0;

        private int action = UNKNOW_ACTION;
        /**
         * 本次加载的数据是否是从Cache而来
         */
        private boolean loadFromCache;

        /**
         * 是否需要从缓存获取数据
         */
        boolean needFetchFromLocalCache;
        /**
         * A snapshot that fetchDataFromNet sets from the shared paging; it is null before that.
         */
        IPaging paging;
        /**
         * 网络数据是否已经加载
         */
        boolean netDataLoaded;

        public LoadMeta(int action) {
            this.action = action;
        }

        void setAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        public boolean isLoadFromCache() {
            return loadFromCache;
        }

        public IPaging getPageInfo() {
            return paging;
        }
    }
}
