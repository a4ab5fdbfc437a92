/*
 * Declares the contract for a presenter that loads one section of a customer detail page and holds
 * that section's list models. Callers start loading with loadApi and read progress through
 * getHttpCallStatus. The first and last position getters and setters record where the section's
 * models sit. Click handling is split between onClickViews, which returns the views to watch, and
 * onClick, which receives the tapped view with its holder, position and model.
 */
package com.cydetec.link.customer.newdetail.presenter;

import android.view.View;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public interface IBaseNewCustomerDetailPresenter extends ILifeRecyclePresenter {

    /**
     * 根据滚动状态计算模块位置
     */
    void calculateModelPosition(int newState);

    /**
     * 加载接口
     */
    void loadApi(boolean showLoadingDialog);

    void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model);

    /**
     * 需要响应点击的视图
     */
    List<View> onClickViews(OrdinaryAdapter.ViewHolderWrapper holder);

    String getCustomerId();

    String getTabTitle();

    void setTabTitle(String tabTitle, String extraTitle, String id);

    /**
     * Request states reported by getHttpCallStatus.
     */
    enum HttpCallStatus {
        IDEL,
        LOADING,
        FINISH,
        FAILED;
    }

    HttpCallStatus getHttpCallStatus();

    int getFirstModePosition();

    void setFirstModePosition(int position);

    int getLastModelPosition();

    void setLastModelPosition(int position);

    int getModelSize();

    List<OrdinaryAdapter.AbstractModel<?>> getModels();

    OrdinaryAdapter.AbstractModel<?> getModelByPosition(int position);

    boolean isAddedModels();

    String getDelegateType();

    String getDelegateBrand();
}
