/*
 * Keeps two parallel lists, one of CardInfo records and one of the Card objects built from them,
 * and feeds them to a RecyclerView as one item per card. Adding records runs each through a
 * factory lookup, a validation with fallbacks, optional async loading and a create callback before
 * the list is notified. Binding re-runs a card's view setup only when its data version changed,
 * using a tag on the item view. Scroll callbacks from a linear layout tell cards when they enter
 * or leave the visible window. Lifecycle events from an observed owner are passed on to every
 * card, and destroy callbacks run when the owner is destroyed, the data is replaced or the adapter
 * is detached.
 */
package com.cydetec.common.kepage.card;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.KePageCoreInit;
import com.cydetec.common.kepage.Utils;
import com.cydetec.common.kepage.cardconnector.CardConnectorLocator;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * onCreateViewHolder ///创建vh,形式是内部类 ,传递holder
 * onBindView    ///绑定view ,并控制bindView 生命周期
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.DummyVH> implements LifecycleObserver {

    private Context mContext;
    private CardFactorySet mCardFactorySet;
    /**
     * Index i here and index i in mCardList always describe the same card; every add, remove and
     * replace changes both lists at the same position.
     */
    private final List<CardInfo> mCardInfoList;
    private final List<Card> mCardList;
    /**
     * Last notified visible window as {first, last}; {-1, -1} means no window has been reported
     * yet, so the first scroll skips the hide pass.
     */
    private int[] mScrollDisplayCardBound;
    private ICardPageContainer mCardPageContainer;
    /**
     * Optional; while null, AsynCardInfo records are still added but nothing is asked to load
     * them.
     */
    private AsynCardLoadStrategy mAsynCardLoadStrategy;
    /**
     * Created with the constructing thread's looper, so the adapter must be built on a thread that
     * has one, normally the main thread.
     */
    private Handler mHandler;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Registered when the adapter is attached to a RecyclerView and unregistered on detach or when
     * the lifecycle owner is destroyed.
     */
    private CardConnectorLocator mCardConnectorLocator;

    public CardAdapter(Context context, ICardPageContainer cardPageContainer) {
        mCardFactorySet = new CardFactorySet();
        mCardInfoList = new ArrayList<>();
        mCardList = new ArrayList<>();
        mScrollDisplayCardBound = new int[]{-1, -1};
        mContext = context;
        mCardPageContainer = cardPageContainer;
        mHandler = new Handler();
        mCardConnectorLocator = new CardConnectorLocator(context);
    }

    private CardInfo getCardInfo(int cardPosition) {
        return mCardInfoList.get(cardPosition);
    }

    /**
     * The factory is chosen by the record's runtime class, and a card it returns is attached to
     * this adapter and page container before use.
     */
    private Card createCard(CardInfo cardInfo) throws CardTypeNotFoundException {
        Card card = mCardFactorySet.genCard(cardInfo.getClass());
        if (card != null) {
            card.attach(mContext, this, mCardPageContainer, cardInfo);
        }
        return card;
    }

    /**
     * Renumbers every card after an insert, remove or replace so each card's stored position
     * matches its list index again.
     */
    private void assignCardsPos() {
        for (int i = 0; i < mCardInfoList.size(); i++) {
            Card card = mCardList.get(i);
            card.decidePosition(i);
        }
    }

    /**
     * Runs each card's create callback; callers invoke this only after the cards are in mCardList.
     */
    private void dispatchCardCreate(List<Card> cardList) {
        Log.d("KeCard", "dispatchCardCreate() called with: cardList = [" + cardList + "]");
        for (Card card : cardList) {
            card.performCardCreate();
        }
    }

    private void dispatchCardCreate(Card cardList) {
        cardList.performCardCreate();
    }


    private void dispatchAllCardDestory() {
        Log.d("KeCard", "dispatchAllCardDestory() called " +
                " mCardList = " + mCardList);
        dispatchCardDestory(mCardList);
    }

    private void dispatchCardDestory(List<Card> cardList) {
        for (Card card : cardList) {
            card.performCardDestory();
        }
    }

    private void dispatchCardDestory(Card card) {
        card.performCardDestory();
    }

    /**
     * Bumping the data version changes the value compared in isNeedResetup, so the next bind
     * re-runs setupItemView for this card.
     */
    private void updateCardInternal(int position) {
        mCardList.get(position).incrementDataVersion();
        notifyItemChanged(position);
    }


    /**
     * Removes the same index from both lists and destroys the removed card, but does not notify
     * RecyclerView; the caller does that.
     */
    private void removeCardInternal(int position) {
        mCardInfoList.remove(position);
        Card card = mCardList.remove(position);
        dispatchCardDestory(card);
    }


    private void cancelLoadingdAsyncCard() {
        if (mAsynCardLoadStrategy != null) {
            mAsynCardLoadStrategy.cancel();
        }
    }

    /**
     * Called once per batch with every async record of that batch, not once per record.
     */
    private void loadAsyncCard(List<AsynCardInfo> asyncCardInfoList) {
        if (mAsynCardLoadStrategy != null) {
            mAsynCardLoadStrategy.load(asyncCardInfoList);
        }
    }

    public void setAsynCardLoadStrategy(AsynCardLoadStrategy asynCardLoadStrategy) {
        mAsynCardLoadStrategy = asynCardLoadStrategy;
    }

    /**
     * Binds the card at this position to the recycled holder, then re-runs setup only if the view
     * last showed a different card or an older data version of this one.
     */
    @Override
    public void onBindViewHolder(DummyVH viewHolder, int position) {
        LogUtil.d("KeCard","onBindViewHolder() called with: viewHolder = [" + viewHolder + "], position = [" + position + "]");
        CardInfo cardInfo = mCardInfoList.get(position);
        Card card = mCardList.get(position);
        // currentBindCard is recorded so later recycle, attach and detach callbacks know which
        // card owns this holder.
        card.bindView(viewHolder.holder);
        viewHolder.currentBindCard = card;
        try {
            long start = System.nanoTime();
            // Example: card hash 100 with data version 2 gives 102; after updateCard the version
            // is 3, the tag 102 no longer matches 103, and setup runs again.
            if (isNeedResetup(card, viewHolder.itemView)) {
                card.setupItemView(mContext, viewHolder.holder, cardInfo, position);
                setResetupTag(card, viewHolder.itemView);
            }
            long end = System.nanoTime();
            if (KePageCoreInit.isDebug) {
                CardDebugUtils.showDebugInfo(viewHolder.itemView, card, cardInfo, end - start);
            }
        } catch (final Exception e) {
            if (KePageCoreInit.isDebug) {
                final String debugInfo = "Error setup [" + card.getClass().getSimpleName() + "]";
                LogUtil.e("KeCard", debugInfo, e);
                // The swap to a debug card is posted instead of run here, because replaceCard
                // notifies the adapter and RecyclerView rejects such changes while it is still
                // binding.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugCardInfo debugCardInfo = CardDebugUtils.createDebugCardInfo(debugInfo + "\n" + e.getMessage());
                        replaceCard(cardInfo, debugCardInfo);
                    }
                });
            } else {
                // Outside debug builds the failing card stays in place and the error is only
                // reported.
                LogUtil.simpleUpload("OnBindViewHolder", "KeCard", "unbindView state error", e);
            }
        }
    }


    /**
     * 判断是否需要重新回调 card.setupItemView
     * 主要是根据版本号是否已经变化来决定
     */
    private boolean isNeedResetup(Card card, View itemView) {
        // A null tag means this item view has never been set up, so setup always runs.
        Integer tagObject = (Integer) itemView.getTag(R.id.item_view_data_ver);
        if (tagObject == null) {
            return true;
        }
        int oldTag = tagObject;
        return oldTag != getCardInfoVersion(card);
    }

    /**
     * 设置重新初始化内容标记
     */
    private void setResetupTag(Card card, View itemView) {
        int tag = getCardInfoVersion(card);
        itemView.setTag(R.id.item_view_data_ver, tag);
    }

    /**
     * 获取卡片数据版本
     */
    private int getCardInfoVersion(Card card) {
        // Adding the card's hash lets the tag tell apart two cards at the same data version that
        // share a recycled view.
        int tag = card.hashCode();
        tag += card.getCurrentDataVersion();
        return tag;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is derived from the record's class, so all records of one class share a
        // view type and view pool.
        CardInfo rawRecord = getCardInfo(position);
        return mCardFactorySet.getViewType(rawRecord.getClass());
    }

    @Override
    public DummyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory for this view type is asked twice, once for the item view and once for the
        // card-specific holder that wraps it.
        View view = mCardFactorySet.genCardByViewType(viewType).createCardView(mContext, parent);
        if (view == null) {
            throw new KeCardException("your cardclass must override getLayoutResId or createCardView method !  and must return nonnull");
        }

        DummyVH viewHolder = new DummyVH(view);
        // holder is what cards receive in bindView, setupItemView and unbindView; the RecyclerView
        // holder only carries it.
        viewHolder.holder = mCardFactorySet.genCardByViewType(viewType).onCreateCardViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mCardInfoList.size();
    }

    @Override
    public void onViewRecycled(DummyVH holder) {
        // Undoes the bindView done in onBindViewHolder, then clears the link so attach and detach
        // callbacks on a pooled holder do nothing.
        holder.currentBindCard.unbindView(holder.holder);
        holder.currentBindCard = null;
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(DummyVH holder) {
        super.onViewAttachedToWindow(holder);
        // The page's current visibility is passed along so a card can tell on-screen attachment
        // from attachment inside a hidden page.
        if (holder.currentBindCard != null) {
            holder.currentBindCard.onCardViewAttachedToWindow(holder.holder,mCardPageContainer.isVisibleToUser());
        }
    }

    @Override
    public void onViewDetachedFromWindow(DummyVH holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.currentBindCard != null) {
            holder.currentBindCard.onCardViewDetachedFromWindow(holder.holder,mCardPageContainer.isVisibleToUser());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Scroll display tracking needs first and last visible positions, so it is only set up for
        // LinearLayoutManager and its subclasses; other layouts get no scroll notifications.
        LinearLayoutManager linearLayoutManager = null;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        if (linearLayoutManager != null) {
            setupOnScrollListner(recyclerView, linearLayoutManager);
        }

        registerCardConnectorLocator();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // dispatchAllCardDestory runs before the lists are cleared, so the cards removed here
        // receive performCardDestory.
        dispatchAllCardDestory();
        clearCardListData();
        // Cancelling after the clear means async loads started for the old cards are stopped once
        // those cards are gone.
        cancelLoadingdAsyncCard();
        removeOnScrollLister(recyclerView);
        unregisterCardConnectorLocator();
    }

    private void registerCardConnectorLocator() {
        if (mCardConnectorLocator != null) {
            mCardConnectorLocator.registerCardEventReceiver();
        }
    }

    private void unregisterCardConnectorLocator() {
        if (mCardConnectorLocator != null) {
            mCardConnectorLocator.unregisterCardEventReceiver();
        }
    }

    private void setupOnScrollListner(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        // One listener is created and reused for later attaches; it keeps the layout manager it
        // was first given.
        if (onScrollListener == null) {
            onScrollListener = new OnScrollListener(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(onScrollListener);
    }


    private void removeOnScrollLister(RecyclerView recyclerView) {
        if (onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    /**
     * Reads the visible range after each scroll and passes it on only when both ends are real
     * indices in mCardList.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager mLinearLayoutManager;

        OnScrollListener(LinearLayoutManager linearLayoutManager) {
            mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            LogUtil.d("KeCard", "onScrolled:  [ " + firstVisibleItem + " - " + lastVisibleItem + " ]");
            int itemCount = mCardList.size();
            // findFirst/LastVisibleItemPosition return -1 when nothing is visible, and may report
            // positions beyond a list that was just cleared; both cases are ignored here.
            if (firstVisibleItem >= 0 && firstVisibleItem < itemCount
                    && lastVisibleItem >= 0 && lastVisibleItem < itemCount){
                notifyScrollDisplayCard(firstVisibleItem, lastVisibleItem);
            }
        }
    }

    /**
     * Both lists are cleared together and a full refresh is requested; destroy callbacks are not
     * sent here, so callers dispatch them first.
     */
    private void clearCardListData() {
        mCardList.clear();
        mCardInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Forwards every lifecycle event to every card in list order.
     */
    private void notifyCardLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (mCardList != null) {
            for (Card card : mCardList) {
                card.onPageLifecycleChange(owner, event);
            }
        }
    }

    /**
     * Receives all events once this adapter is added as an observer of a Lifecycle; ON_ANY methods
     * get both the owner and the event.
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        LogUtil.d("KeCard","onLifecycleChanged() called with: owner = [" + owner + "], event = [" + event + "]");
        notifyCardLifecycleChanged(owner, event);
        // Cards see ON_DESTROY through onPageLifecycleChange before their destroy callback runs.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onLifeOwnerDestory();
        }
    }

    /**
     * 容器的生命周期被销毁的回调
     */
    private void onLifeOwnerDestory() {
        // Destroys the cards but leaves both lists filled; a later setCardInfoList or detach sends
        // destroy again before clearing them.
        dispatchAllCardDestory();
        unregisterCardConnectorLocator();
    }

    /**
     * 滚动通知,获取展示区域中的卡片
     *
     * @param first pos
     * @param last  pos
     */
    private void notifyScrollDisplayCard(int first, int last) {
        final int oldFirst = mScrollDisplayCardBound[0];
        final int oldLast = mScrollDisplayCardBound[1];
        // Unchanged windows return early so repeated scroll callbacks over the same range do not
        // re-notify cards.
        if (oldFirst == first && oldLast == last) {
            return;  //无需更新,之前已经设置内容
        }
        LogUtil.d("KeCard","notifyScrollDisplayCard() called with: first = [" + first + "], last = [" + last + "]");
        //新区域发生了变化

        if (oldFirst != -1 || oldLast != -1) /* 之前已经设置过初始值  */ {
            //之前的 last 可能已经越界,修正为不超过 mCardList.size() - 1
            int lastPos = oldLast;
            // Example: old window 4..9, but the list now has 6 cards, so lastPos becomes 5 and no
            // removed index is read.
            if (lastPos >= mCardList.size()) {
                lastPos = mCardList.size() - 1;
            }
            // Cards from oldFirst up to the clamped old last, stopping before the new first, have
            // left the top of the window and are told they are no longer displayed. Example: old
            // window 2..5, new window 4..7, so positions 2 and 3 get false.
            if (first > oldFirst) { //向下滑动后才有可能出现
                for (int i = 0, len = Math.min(first, lastPos + 1) - oldFirst; i < len; i++) {
                    Card topCard = mCardList.get(i + oldFirst);
                    topCard.notifyScrollDisplayChanged(false);
                }
            }
            if (lastPos > last) {
                // Cards from the clamped old last back down to oldFirst, stopping above the new
                // last, have left the bottom of the window. Example: old window 5..9, new window
                // 3..6, so positions 9, 8 and 7 get false.
                for (int i = 0, len = lastPos - Math.max(last, oldFirst - 1); i < len; i++) {
                    Card downCard = mCardList.get(lastPos - i);
                    downCard.notifyScrollDisplayChanged(false);
                }
            }
        }

        //现实范围的卡片
        for (int i = first; i <= last; i++) {
            // Every card in the new window, including ones already shown, is told it is displayed.
            Card showCard = mCardList.get(i);
            // A card in the visible range must have a bound holder; otherwise the state is
            // reported and an IllegalStateException is thrown, leaving the stored window
            // unchanged.
            if (showCard.mCurrentBindVH == null) {
                String errInfo = "card.mCurrentBindVH == null" +
                        "  mpos = " + showCard.getPosition() + ",   isActive = " + showCard.isActive() +
                        ",    first = " + first + ",    last = " + last;
                LogUtil.simpleUpload("NotifyScrollDisplayCard", "KeCard",errInfo,
                        new IllegalStateException(errInfo));
                throw new IllegalStateException(errInfo);
            }
            showCard.notifyScrollDisplayChanged(true);
        }

        // The window is stored only after all notifications succeed, so the next scroll compares
        // against the last fully reported range.
        mScrollDisplayCardBound[0] = first;
        mScrollDisplayCardBound[1] = last;
    }

    /**
     * 单个Cardfactory 配置
     */
    public void addCardFactory(CardFactory cardFactory) {
        mCardFactorySet.addCardFactory(cardFactory);
    }

    /**
     * 设置卡片数据,并刷新
     */
    public void setCardInfoList(List<CardInfo> cardInfoList) {
        // Old cards get their destroy callback before the lists are cleared, then pending async
        // loads for them are cancelled.
        dispatchAllCardDestory();
        clearCardListData();
        cancelLoadingdAsyncCard();
        // A null or empty list leaves the adapter empty after the refresh.
        if (Utils.isEmpty(cardInfoList)) {
            return;
        }
        addCardInfoList(cardInfoList);
    }

    /**
     * 添加卡片
     */
    public void addCardInfo(CardInfo cardInfo) {
        addCardInfo(mCardInfoList.size(), cardInfo);
    }

    /**
     * 单个卡片添加
     */
    public void addCardInfo(int position, CardInfo cardInfo) {
        // A null record is ignored; otherwise it goes through the same path as a one-item list.
        if (cardInfo == null) {
            return;
        }
        addCardInfoList(position, Arrays.asList(cardInfo));
    }

    /**
     * 列表卡片添加
     */
    public void addCardInfoList(List<CardInfo> cardInfoList) {
        addCardInfoList(mCardInfoList.size(), cardInfoList);
    }

    public void addCardInfoList(int position, List<CardInfo> cardInfoList) {
        List<Card> cardList = addCardInfoListInternal(position, cardInfoList);
        // A null result means the list was empty or the position was outside 0..size, and nothing
        // changed.
        if (cardList == null) {
            return;
        }
        // Example: inserting three records at 2 where one is rejected adds two cards, renumbers
        // all cards and notifies an insert of 2 items at 2.
        assignCardsPos();
        notifyItemRangeInserted(position, cardList.size());
    }

    private List<Card> addCardInfoListInternal(int position, List<CardInfo> cardInfoList) {
        // position may equal the current size, which appends.
        if (Utils.isEmpty(cardInfoList) || position < 0 || position > mCardInfoList.size()) {
            return null;
        }

        List<Card> cardList = new ArrayList<>();
        List<CardInfo> validCardInfoList = new ArrayList<>(cardInfoList.size());
        int cardListSize = cardInfoList.size();
        List<AsynCardInfo> asyncCardInfoList = null;
        for (int i = 0; i < cardListSize; i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            try {
                // Each record either yields a validated card, possibly built from a fallback
                // record, or is dropped.
                Card genCard = createCard(cardInfo);
                CardPair cardPair = validateCard(cardInfo, genCard);
                if (cardPair != null) {
                    cardList.add(cardPair.card);
                    validCardInfoList.add(cardPair.cardInfo);
                    CardInfo validCardInfo = cardPair.cardInfo;
                    // The check uses the validated record, so a fallback that is async is loaded
                    // even if the original was not.
                    if (validCardInfo instanceof AsynCardInfo) {
                        if (asyncCardInfoList == null) {
                            asyncCardInfoList = new ArrayList<>();
                        }
                        asyncCardInfoList.add((AsynCardInfo) validCardInfo);
                    }
                }

            } catch (CardTypeNotFoundException e) {
                // In debug builds a record with no registered card type is shown as a debug card
                // carrying the error text instead of disappearing.
                if (KePageCoreInit.isDebug) {
                    LogUtil.e("KeCard", e.getMessage(), e);
                    DebugCardInfo debugCardInfo = CardDebugUtils.createDebugCardInfo(e.getMessage());
                    try {
                        Card debugGenCard = createCard(debugCardInfo);
                        validCardInfoList.add(debugCardInfo);
                        cardList.add(debugGenCard);
                    } catch (CardTypeNotFoundException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Outside debug builds the record is dropped and the missing type is logged
                    // and reported.
                    LogUtil.e("KeCard", e.getMessage(), e);
                    LogUtil.simpleUpload("CardTypeNotFound",
                            "KeCard",
                            "Card type not found in addCardInfoListInternal",
                            e);
                }
            }

        }
        // Both lists take their new items in one insert at the same position, which keeps them
        // parallel.
        mCardInfoList.addAll(position, validCardInfoList);
        mCardList.addAll(position, cardList);

        // Async loading is requested after the cards are in the lists.
        if (asyncCardInfoList != null && asyncCardInfoList.size() > 0) {
            loadAsyncCard(asyncCardInfoList);
        }
        // Create callbacks run after insertion but before RecyclerView is notified, which the
        // caller does.
        dispatchCardCreate(cardList);
        return cardList;
    }

    /**
     * Single-card insert used by replace; it does not renumber or notify RecyclerView.
     */
    private void addCardInternal(int position, CardInfo cardInfo, Card card) {
        mCardInfoList.add(position, cardInfo);
        mCardList.add(position, card);
        if (cardInfo instanceof AsynCardInfo) {
            loadAsyncCard(Arrays.asList((AsynCardInfo) cardInfo));
        }
        dispatchCardCreate(card);
    }

    /**
     * 卡片校验
     *
     * @CardInfo cardInfo 传入的卡片信息
     * @Card card 依据card info 生成的card
     */
    private CardPair validateCard(CardInfo cardInfo, Card card) {
        //validateCardInfo
        boolean validate = card.validateCardInfo(cardInfo);
        // A record may be swapped for fallback records up to this many times before the card is
        // dropped.
        final int CARD_COUNT = 4;
        if (validate) {
            CardPair cardPair = new CardPair();
            cardPair.cardInfo = cardInfo;
            cardPair.card = card;
            return cardPair;
        } else {
            CardInfo invalidDataCard = card.invalidDataCard(cardInfo);
            // Each rejected record supplies its own replacement through invalidDataCard, and a
            // null replacement ends the chain.
            return recusiveValidateCard(invalidDataCard, 0, CARD_COUNT);
        }
    }

    /**
     * @param cardInfo   卡片中的卡片信息
     * @param count      递归次数
     * @param validCount 递归的有效判定
     */
    private CardPair recusiveValidateCard(CardInfo cardInfo, int count, int validCount) {
        //validate
        if (cardInfo == null || count >= validCount) {
            // Counts 0 to 3 each try one replacement; example: if four replacements in a row are
            // rejected, the call with count 4 returns null and the card is dropped.
            return null;
        }
        try {
            // A fallback record may be of another class, so a new card is built for it from its
            // own factory.
            Card card = createCard(cardInfo);
            boolean validate = card.validateCardInfo(cardInfo);
            if (validate) {
                CardPair cardPair = new CardPair();
                cardPair.card = card;
                cardPair.cardInfo = cardInfo;
                return cardPair;
            } else {
                CardInfo invalidDataCard = card.invalidDataCard(cardInfo);
                return recusiveValidateCard(invalidDataCard, count + 1, validCount);
            }
        } catch (CardTypeNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 卡片刷新
     */
    public void updateCard(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // indexOf uses equals, so the first record equal to the given one is updated.
        int pos = mCardInfoList.indexOf(cardInfo);
        if (pos >= 0) {
            updateCardInternal(pos);
        }
    }

    /**
     * 卡片删除
     */
    public void removeCard(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        int pos = mCardInfoList.indexOf(cardInfo);
        // An unknown record gives -1, which removeCard(int) ignores.
        removeCard(pos);
    }

    /**
     * 卡片删除
     */
    public void removeCard(int pos) {
        // After removal the remaining cards shift down one place, so they are renumbered.
        if (pos >= 0) {
            removeCardInternal(pos);
            notifyItemRemoved(pos);
            assignCardsPos();
        }
    }

    /**
     * 卡片替换
     */
    public int replaceCard(CardInfo oldCardInfo, CardInfo newCardInfo) {
        // Returns the replaced position or -1; on success the whole list is renumbered and that
        // one position is redrawn.
        int pos = replaceCardInternal(oldCardInfo,newCardInfo);
        if (pos >= 0) {
            assignCardsPos();
            notifyItemChanged(pos);
        }
        return pos;
    }

    /**
     * 卡片替换
     */
    public int replaceCardInternal(CardInfo oldCardInfo, CardInfo newCardInfo) {
        LogUtil.d("KeCard","replaceCard() called with: oldCardInfo = [" + oldCardInfo + "], newCardInfo = [" + newCardInfo + "]");
        // Returns -1 for null records, an unknown old record, a missing card type or a new record
        // that fails validation with all fallbacks.
        if (oldCardInfo == null || newCardInfo == null) {
            return -1;
        }
        int pos = mCardInfoList.indexOf(oldCardInfo);
        if (pos < 0) {
            return -1;
        } else {
            try {
                Card genCard = createCard(newCardInfo);
                CardPair cardPair = validateCard(newCardInfo, genCard);
                // The new card is built and validated before the old one is removed, so a failed
                // replacement leaves the old card in place.
                if (cardPair != null) {
                    //删除之前的卡片
                    removeCardInternal(pos);
                    //添加新的卡片
                    addCardInternal(pos, cardPair.cardInfo, cardPair.card);
                    return pos;
                }
            } catch (CardTypeNotFoundException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 获取当前不可变卡片列表
     *
     * @return 卡片列表
     */
    public List<CardInfo> getCurrentFixedCardList() {
        // The returned list is a read-only view of the live records, so it reflects later adds and
        // removes.
        return Collections.unmodifiableList(mCardInfoList);
    }

    /**
     * 待定操作
     */
    void dispatchVisibleToUser() {
    }

    /**
     * Gives package code access to the shared connector registered by this adapter.
     */
    CardConnectorLocator getCardConnectorLocator() {
        return mCardConnectorLocator;
    }

    /**
     * Wraps the card-specific holder and the card bound to it; currentBindCard is null while the
     * holder is unbound.
     */
    class DummyVH extends RecyclerView.ViewHolder {
        public CardViewHolder holder;
        public Card currentBindCard;

        public DummyVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds a card and the record it was validated with, which may be a fallback rather than the
     * record first given.
     */
    private static class CardPair {
        Card card;
        CardInfo cardInfo;
    }

}
