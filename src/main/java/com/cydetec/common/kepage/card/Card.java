/*
 * Base class that pairs a card's data (T) with a view holder type (VH) and takes one card through
 * the adapter's lifecycle. attach must run first: it stores the context, adapter and data and
 * builds the CardContext that setup, lifecycle and connector calls use. The card builds its view
 * from getLayoutResId, creates its holder by reflection on the VH type argument, and fills it
 * through setupCard. bindView and unbindView keep a count of bound holders, and the card is active
 * while that count is above zero. performCardCreate and performCardDestory register and unregister
 * the card with the adapter's connector locator around the subclass hooks.
 */
package com.cydetec.common.kepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cydetec.common.kepage.cardconnector.CardConnector;
import com.cydetec.common.kepage.cardconnector.CardEventReceiver;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * CardInfo & CardHolder组装后的卡片
 */
@SuppressWarnings("unchecked")
public abstract class Card<T extends CardInfo, VH extends CardViewHolder> {
    public static final int KEY_VIEW_TAG_ONLYSETUPONCE = R.id.invoke_order;
    public static final int KEY_VIEW_TAG_CURRENTVIEW_CARDINF_VERSIONO = R.id.viewAtCurrentCardDataVersoin;
    public static final String TAG = "KeCard";
    //初始化
    void attach(Context context, CardAdapter adapter, ICardPageContainer pageContainer, T cardInfo) {
        // Must run before setupItemView, updateSelf, removeSelf or performCardCreate, since each
        // of those dereferences mCardContext or mCardAdapter.
        this.mContext = context;
        this.mCardAdapter = adapter;
        this.mCardInfo = cardInfo;
        this.mCardContext = new CardContext(mContext, pageContainer, adapter);
    }

    //卡片数据版本号
    private int mDataVersion;
    /**
     * Number of bindView calls not yet matched by unbindView.
     */
    private int mBindCount;
    private CardAdapter mCardAdapter;

    void incrementDataVersion() {
        // Starts at 0 and rises by one per call, with no bound; it is read back only through
        // getCurrentDataVersion.
        mDataVersion++;
    }

    int getCurrentDataVersion() {
        return mDataVersion;
    }

    //卡片在列表中的位置
    private int mPosition;
    private CardContext mCardContext;
    private T mCardInfo;
    private boolean mIsActive;
    private Context mContext;
    private boolean mIsDisplay;

    void decidePosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    public CardContext getCardContext() {
        return mCardContext;
    }

    public T getCardInfo() {
        return mCardInfo;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * 当前卡片绑定的viewholder
     */
    VH mCurrentBindVH;

    void bindView(VH vh) {
        // Each bind replaces the held holder, so after binding to two holders mCurrentBindVH is
        // the later one.
        mCurrentBindVH = vh;
        mIsActive = true;
        mBindCount++;
    }

    void unbindView(VH vh) {
        // An unbind with no matching bind is logged and thrown rather than letting the count go
        // negative.
        if (mBindCount > 0) {
            mBindCount--;
        } else {
            RuntimeException runtimeException = new RuntimeException("unbindView state error");
            LogUtil.simpleUpload("UnbindViewStateError", TAG, "unbindView state error", runtimeException);
            throw runtimeException;
        }

        // The card stays active until every bind is undone; e.g. two binds then one unbind leaves
        // it active with the last bound holder.
        if (mBindCount == 0) {
            this.mCurrentBindVH = null;
            mIsActive = false;
        }
    }


    /**
     * 重写该方法并返回layoutId响应的layout文件
     */
    protected abstract int getLayoutResId();

    protected View createCardView(Context context, ViewGroup parent) {
        // Subclasses that override this method, such as the placeholder card, never reach the
        // layout id check.
        return inflate(context, getLayoutResId(), parent);
    }

    private View inflate(Context context, int layoutResId, ViewGroup parent) {
        // A zero or negative id throws KeCardException; otherwise the view is inflated with
        // attachToRoot false, so the parent only supplies layout params.
        if (layoutResId <= 0) {
            throw new KeCardException(getClass().getSimpleName() + " must be seted a layoutid");
        }
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    protected void setupItemView(Context context, VH holder, T cardInfo, int position) {
        setupCard(mCardContext, holder, cardInfo);
        // Set only after setupCard returns without throwing; context and position are not passed
        // on to setupCard.
        mIsSetuped = true;
    }

    public boolean isSetuped() {
        return mIsSetuped;
    }

    private boolean mIsSetuped;


    protected abstract void setupCard(CardContext context, VH holder, T cardInfo);

    /**
     * 卡片创建ViewHolder
     */
    VH onCreateCardViewHolder(View view) {
        CardViewHolder cardViewHolder = null;
        // First tries a VH constructor taking (exact runtime card class, View), the form a
        // non-static inner class of this card class has; a missing constructor falls back to a
        // (View) constructor.
        try {
            Class cls = Class.forName(((Class) getViewHolderParameterizedType()).getName());
            Constructor constructor = cls.getDeclaredConstructor(new Class[]{getClass(), View.class});
            cardViewHolder = (CardViewHolder) constructor.newInstance(this, view);
        } catch (Exception e) {
            if (e instanceof NoSuchMethodException) {
                try {
                    Class cls = Class.forName(((Class) getViewHolderParameterizedType()).getName());
                    Constructor constructor = cls.getDeclaredConstructor(new Class[]{View.class});
                    cardViewHolder = (CardViewHolder) constructor.newInstance(view);
                } catch (Exception e1) {
                    if (e1 instanceof NoSuchMethodException) {
                        throw new KeCardException("Cant find ViewHoler Constructor with View", e1);
                    } else {
                        throw new KeCardException("Cant create ViewHoler instance", e1);
                    }
                }
            } else if (e instanceof ClassCastException) {
                // A ClassCastException, such as when the VH argument is not a plain Class, gives a
                // plain CardViewHolder instead.
                cardViewHolder = new CardViewHolder(view);
            } else {
                // Any other failure, e.g. an exception thrown inside the VH constructor, is
                // wrapped in KeCardException.
                throw new KeCardException("Cant create ViewHoler instance", e);
            }
        }

        return (VH) cardViewHolder;
    }


    private Type getViewHolderParameterizedType() {
        Class cls = getClass();
        // Walks up to the first class whose generic superclass is parameterized and takes its
        // second type argument; for A extends Card<Info, Holder> it returns Holder, and for B
        // extends A it first steps to A.
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[1];
    }

    protected void updateSelf() {
        // Both updateSelf and removeSelf pass the adapter this card's CardInfo, not the card
        // itself.
        mCardAdapter.updateCard(mCardInfo);
    }

    /**
     * 从列表中移除当前卡片
     */
    protected void removeSelf() {
        mCardAdapter.removeCard(mCardInfo);
    }

    protected void onCardCreate() {

    }

    protected void onCardDestory() {

    }

    public boolean validateCardInfo(T cardInfo) {
        return true;
    }

    public CardInfo invalidDataCard(T cardInfo) {
        return null;
    }

    void onVisibleToUser() {
    }

    void onPageLifecycleChange(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        getCardContext().performOnPageLifecycleChange(lifecycleOwner, event);
    }

    void notifyScrollDisplayChanged(boolean display) {
        LogUtil.d(TAG, "notifyScrollDisplayChanged() called with: display = [" + display + "]    pos = " + mPosition);
        // Only a change reaches onScrollDisplayChanged; since mIsDisplay starts false, a first
        // call with false does nothing. The holder passed is null when nothing is bound.
        if (display != mIsDisplay) {
            mIsDisplay = display;
            onScrollDisplayChanged(display, mCurrentBindVH);
        }
    }

    protected void onScrollDisplayChanged(boolean display, VH vh) {
        LogUtil.d(TAG, "onScrollDisplayChanged() called with: display = [" + display + "]    pos = " + mPosition);
    }

    protected void onCardViewDetachedFromWindow(VH vh, boolean isVisibleToUser) {
        LogUtil.d(TAG, "onCardViewDetachedFromWindow() called with: vh = [" + vh + "], isVisibleToUser = [" + isVisibleToUser + "]");
    }

    protected void onCardViewAttachedToWindow(VH vh, boolean isVisibleToUser) {
        LogUtil.d(TAG, "onCardViewAttachedToWindow: vh = " + vh + "    isVisibleToUser = " + isVisibleToUser);
    }

    void performCardCreate() {
        LogUtil.d(TAG, "performCardCreate() called  " + this.hashCode());
        // The card is registered before onCardCreate runs; on destroy it is unregistered before
        // onCardDestory and the CardContext teardown.
        mCardAdapter.getCardConnectorLocator().registerCard(this);
        onCardCreate();
    }

    void performCardDestory() {
        LogUtil.d(TAG, "performCardDestory() called   " + this.hashCode());
        mCardAdapter.getCardConnectorLocator().unregisterCard(this);
        onCardDestory();
        getCardContext().desotry();
    }

    public CardConnector getCardConnector() {
        // Builds a new connector on each call from the card context's Context and this card's
        // data.
        return CardConnector.create(getCardContext().getContext()).fromCard(getCardInfo());
    }

    public CardEventReceiver getCardEventReceiver() {
        return getCardContext().getCardEventReceiver();
    }

    private void resetCardViewState() {
    }

}
