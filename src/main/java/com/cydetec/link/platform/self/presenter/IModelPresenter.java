/*
 * Presenter for one weighted block of the self screen. It loads its data through loadApi, exposes
 * its model and adapter, keeps a finished-loading flag and handles clicks on the block's items.
 */
package com.cydetec.link.platform.self.presenter;

import android.view.View;

import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public interface IModelPresenter extends ISelfPresenter {

    boolean isLoadFinished();

    void setLoadFinished(boolean isFinished);

    /**
     * 得到实际的model
     */
    OrdinaryAdapter.AbstractModel<?> getModel();

    /**
     * 得到 presenter 在界面的排序的权重
     */
    int getWeight();

    /**
     * 请求接口
     */
    void loadApi();

    DefaultAdapter getAdapter();

    void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holderWrapper, int position, OrdinaryAdapter.AbstractModel model);

}
