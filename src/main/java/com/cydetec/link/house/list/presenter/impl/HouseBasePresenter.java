/*
 * Base presenter that keeps the context and a weak reference to its view, so a pending request
 * does not keep the view alive.
 */
package com.cydetec.link.house.list.presenter.impl;

import android.content.Context;

import com.cydetec.link.house.list.presenter.IHouseBasePresenter;
import com.cydetec.link.house.list.view.IHouseBaseView;

import java.lang.ref.WeakReference;

public class HouseBasePresenter<V extends IHouseBaseView> implements IHouseBasePresenter {

    protected Context mContext;
    /**
     * Once the view is collected, getView returns null.
     */
    private WeakReference<V> mView;

    public HouseBasePresenter(Context context, V view) {
        mView = new WeakReference<>(view);
        mContext = context;
    }

    protected V getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }
}
