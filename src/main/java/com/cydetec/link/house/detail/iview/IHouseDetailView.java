/*
 * Adds a two-list layout to the base detail view. There is a main RecyclerView and an indicator
 * RecyclerView, and each gets its own layout manager and DefaultAdapter. Callers can scroll either
 * list, remove a run of models, and show or hide an icon. The view is also told when the
 * bottom-bar data or a retried presenter load succeeds.
 */
package com.cydetec.link.house.detail.iview;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailNavVo;
import com.cydetec.link.house.detail.presenter.impl.BaseHouseDetailTabPresenterImpl;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.List;

public interface IHouseDetailView extends IBaseHouseDetailView {

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void setAdapter(DefaultAdapter adapter);

    void setIndicatorLayoutManager(RecyclerView.LayoutManager layoutManager);

    void setIndicatorAdapter(DefaultAdapter adapter);

    void handleHouseNiceModels(int position);

    void invisiablebetIcon();

    void visiableBetIcon();

    /**
     * 从indexStart开始删除num个model
     */
    void removeModels(int indexStart, int num);

    /**
     * 滚动到目标位置
     */
    void scrollToTarget(int position);

    /**
     * 指示器滚动到目标位置
     */
    void scrollIndicatorToTarget(int position);

    /**
     * 请求底栏数据成功
     */
    void onLoadBaseApiSuccessed(List<HouseNewDetailNavVo> navVos);

    void retryLoadApiSuccessed(BaseHouseDetailTabPresenterImpl targetPresenter);


}
