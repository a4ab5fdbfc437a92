/*
 * Gives each card a handle on its host page: the Android context and its resources, the page
 * container's initial and scoped Bundle parameters, a lazily built PageCardsAccessor over the
 * page's CardAdapter, and a list of page lifecycle listeners. Parameter calls go straight through
 * to the ICardPageContainer. Lifecycle events arrive through the package-private
 * performOnPageLifecycleChange. An event receiver can be attached and later read back by code in
 * this package.
 */
package com.cydetec.common.kepage.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cydetec.common.kepage.cardconnector.CardEventReceiver;
import com.cydetec.common.kepage.cardpage.ICardPageContainer;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;

import java.util.ArrayList;
import java.util.List;

public class CardContext {

    /**
     * 上下文 Context
     */
    private Context mContext;

    private CardEventReceiver mCardEventReceiver;

    private ICardPageContainer mCardPageContainer;

    private PageCardsAccessor mPageCardsAccessor;

    /**
     * Null until the first listener is added; listeners then stay for the life of this context.
     */
    private List<OnPageLifecycleChangeListener> mOnPageLifecycleChangeListenes;

    private CardAdapter mCardAdapter;

    /**
     * Package-private, so only code in this package creates a context and pairs it with the page
     * container and adapter it serves.
     */
    CardContext(Context context, ICardPageContainer cardPageContainer, CardAdapter cardAdapter) {
        mContext = context;
        mCardPageContainer = cardPageContainer;
        mCardAdapter = cardAdapter;
    }

    public ICardPageContainer getCardPageContainer() {
        return mCardPageContainer;
    }

    /**
     * 可用于单例，广播，网络请求
     */
    public Context getAppContext() {
        return mContext.getApplicationContext();
    }

    /**
     * 仅用于弹框，或创建 view，注意内存泄漏
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null when the context is not itself an Activity, for example an application context,
     * so callers must check before use.
     */
    public Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return null;
    }

    public Resources getResource() {
        return mContext.getResources();
    }

    public Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(mContext, res);
    }

    public PageCardsAccessor getPageCardsAccessor() {
        // Built once on the first request and reused, so every caller shares one accessor over the
        // same adapter.
        if (mPageCardsAccessor == null) {
            mPageCardsAccessor = new PageCardsAccessor(mCardAdapter);
        }
        return mPageCardsAccessor;
    }

    /**
     * 可获取页面加载初始时的参数
     *
     * @see ICardPageContainer#getPageInitParams()
     */
    public Bundle getPageInitParams() {
        return mCardPageContainer.getPageInitParams();
    }

    /**
     * 根据 scope 获取对应参数
     */
    public Bundle getPageScopeParam(String scope) {
        return mCardPageContainer.getPageScopeParam(scope);
    }

    /**
     * 设置对应 scope 参数
     */
    public void setPageScopeParam(String scope, Bundle bundle) {
        mCardPageContainer.setPageScopeParam(scope, bundle);
    }

    /**
     * 添加对应 scope 参数改变时的监听
     */
    public void addOnPageScopeParamChangeListener(String scope, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mCardPageContainer.addOnPageScopeParamChangeListener(scope, listener);
    }

    /**
     * 移除对应 scope 参数监听
     */
    public void removeParamChangeListener(String scope, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        mCardPageContainer.removeParamChangeListener(scope, listener);
    }

    /**
     * 移除对应 scope 所有参数监听
     */
    public void removeParamChangeListener(String scope) {
        mCardPageContainer.removeParamChangeListener(scope);
    }

    /**
     * 添加页面生命周期变化的监听
     */
    public void addOnPageLifecycleChangeListener(OnPageLifecycleChangeListener listener) {
        if (mOnPageLifecycleChangeListenes == null) {
            mOnPageLifecycleChangeListenes = new ArrayList<>();
        }
        // Adding the same listener twice stores it twice, so it is notified twice per event.
        mOnPageLifecycleChangeListenes.add(listener);
    }

    /**
     * Listeners run in the order they were added, on the calling thread; with none added this does
     * nothing.
     */
    void performOnPageLifecycleChange(LifecycleOwner owner, Lifecycle.Event event) {
        if (mOnPageLifecycleChangeListenes != null) {
            for (OnPageLifecycleChangeListener listener : mOnPageLifecycleChangeListenes) {
                listener.onPageLifecycleChange(owner, event);
            }
        }
    }

    void desotry() {
        cancelCalls();
    }

    private void cancelCalls() {
    }

    /**
     * Null until set; getCardEventReceiver returns whatever was stored last, including null.
     */
    public void setCardEventReceiver(CardEventReceiver cardEventReceiver) {
        mCardEventReceiver = cardEventReceiver;
    }

    CardEventReceiver getCardEventReceiver() {
        return mCardEventReceiver;
    }

    /**
     * Page 层级 生命周期变化监听
     */
    public interface OnPageLifecycleChangeListener {

        /**
         * 生命周期变化回调监听
         *
         * @param source LifecycleOwner
         * @param event  Lifecycle.Event
         */
        void onPageLifecycleChange(LifecycleOwner source, Lifecycle.Event event);
    }
}
