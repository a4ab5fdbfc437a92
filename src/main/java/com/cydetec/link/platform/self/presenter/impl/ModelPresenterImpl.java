/*
 * Base class for the card presenters. It stores a card's weight and load-finished flag, passes
 * add, notify, remove and load-status calls to the view when one is attached, and debounces clicks
 * per view. Subclasses override loadApi and onClick, set the flag around their loading and call
 * dispatchLoadStatus when done.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.WeightModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.link.platform.self.presenter.IModelPresenter;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ModelPresenterImpl<V extends IModelView> extends AbstractSelfPresenter<V> implements IModelPresenter {
    private DefaultAdapter mAdapter;

    private int weight;
    private boolean isLoadFinished = false;

    private static final long DEBOUNCE_TIME = 1000;
    /**
     * Holds the last accepted click time per view. An entry is dropped only on a later accepted
     * click of the same view or in onDestroy.
     */
    private Map<WeakReference<View>, Long> mClickViews = new HashMap();

    protected Context getPluginContext() {
        return LibConfig.getContext();
    }

    public ModelPresenterImpl(V view, int weight) {
        super(view);
        this.weight = weight;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = new DefaultAdapter();
    }

    @Override
    public void loadApi() {
    }

    @Override
    public DefaultAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public final int getWeight() {
        return weight;
    }

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel item) {
        // 交给子类实现
    }

    @Override
    public void setLoadFinished(boolean isLoadFinished) {
        this.isLoadFinished = isLoadFinished;
    }

    @Override
    public boolean isLoadFinished() {
        return isLoadFinished;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClickViews.clear();
    }

    protected final void addModel(WeightModel weightModel) {
        IModelView iModelView = getView();
        if (iModelView != null) {
            iModelView.addModel(weightModel);
        }
    }

    protected final void notifyModel(WeightModel weightModel) {
        IModelView iModelView = getView();
        // A null model is ignored here, unlike addModel and removeModel, which pass it on.
        if (iModelView != null && weightModel != null) {
            iModelView.notifyModel(weightModel);
        }
    }

    protected void removeModel(WeightModel weightModel) {
        IModelView iModelView = getView();
        if (iModelView != null) {
            iModelView.removeModel(weightModel);
        }
    }

    protected void dispatchLoadStatus() {
        IModelView view = getView();
        if (view != null) {
            view.dispatchLoadStatus();
        }
    }

    /**
     * A view is matched by identity through its weak reference. Rejected clicks do not refresh the
     * time, so the window runs from the last accepted click: accepted at 0 ms, a tap at 400 ms is
     * dropped, and one at 1200 ms passes and replaces the record.
     */
    protected boolean canClick(View v) {
        final Set<Map.Entry<WeakReference<View>, Long>> entries = mClickViews.entrySet();
        long now = System.currentTimeMillis();
        // 点击时，遍历已点击的view，并更新
        for (Map.Entry<WeakReference<View>, Long> entry : entries) {
            final WeakReference<View> key = entry.getKey();
            if (key != null && key.get() == v) {
                if (now - entry.getValue() < DEBOUNCE_TIME) {
                    // 已点击过，并且未超过限制时间，抛弃本次点击
                    return false;
                } else {
                    // 已点击过，并且超过了限制时间，放行并移除原记录，添加一条新的
                    entries.remove(entry);
                    // Breaking right after the removal means the loop never continues over the
                    // entry set it just changed.
                    break;
                }
            }
        }
        // Every accepted click, first or repeat, stores a fresh entry with the current time.
        mClickViews.put(new WeakReference<>(v), now);
        return true;
    }
}
