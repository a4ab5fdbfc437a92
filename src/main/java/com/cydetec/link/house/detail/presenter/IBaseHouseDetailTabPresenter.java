/*
 * Contract for one tab section of the house detail list. Each tab has a title, supplies models for
 * the shared recycler view, records where its models start and end, loads its own data and handles
 * clicks on its items. HttpCallStatus follows the load from idle through loading to finished or
 * failed.
 */
package com.cydetec.link.house.detail.presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * 房源详情Tabview 管理类
 */
public interface IBaseHouseDetailTabPresenter extends ILifeRecyclePresenter {
    /**
     * 获取tab标题
     */
    String getTabTitle();

    /**
     * 设置tab标题，显示在tab上
     *
     * @param mTabTitle
     */
    void setTabTitle(String mTabTitle);

    /**
     * 是否往recycle view中添加了数据
     */
    boolean isAddedModels();

    /**
     * 获取要添加到recycle view中的数据
     */
    List<OrdinaryAdapter.AbstractModel<?>> getModels();

    /**
     * 获取model数量
     */
    int getModelSize();

    /**
     * Adapter position of this tab's first model; the setter lets the list owner record it.
     */
    int getFirstModePosition();

    void setFirstModePosition(int firstModePosition);

    /**
     * Adapter position of this tab's last model, paired with the first position to mark the tab's
     * range.
     */
    int getLastModelPosition();

    void setLastModelPosition(int lastModelPosition);

    void onExpose(RecyclerView recyclerView);

    void calculateModelPosition(int size);

    HttpCallStatus getHttpCallStatus();

    /**
     * isClickedTab tells the load whether a tab tap started it.
     */
    void loadApi(boolean isClickedTab);

    void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int itemPosition, OrdinaryAdapter.AbstractModel abstractModel);

    /**
     * Returns the views in a holder whose clicks are passed to onClick along with the item
     * position and model.
     */
    List<View> onClickViews(OrdinaryAdapter.ViewHolderWrapper h);

    enum HttpCallStatus {
        // 还未加载
        IDEL,
        // 加载中
        LOADING,
        // 加载完成
        FINISH,
        // 加载失败
        FAILED
    }
}
