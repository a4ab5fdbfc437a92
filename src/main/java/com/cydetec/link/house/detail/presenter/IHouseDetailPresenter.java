package com.cydetec.link.house.detail.presenter;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * Owner of the detail page list; tabs put their models in through these methods.
 */
public interface IHouseDetailPresenter extends ILifeRecyclePresenter {
    /**
     * 设置为手动点击了tab
     *
     * @param clicked true 点击tab
     */
    void setClickedTab(boolean clicked);

    /**
     * 是否点击了Tab
     *
     * @return true 点击了tab
     */
    boolean isClickedTab();

    /**
     * 使用缓存，标识tab是否需要重新移动到最上面
     *
     * @param isMove
     */
    void setMoveAgain(boolean isMove);

    /**
     * 是否需要再次移动到最上面
     */
    boolean isMoveAgain();

    /**
     * 往recycle view中指定位置前添加
     */
    void insertModelsBefore(List<OrdinaryAdapter.AbstractModel<?>> models, int basePosition);

    /**
     * 往recycle view中添加指示器model
     *
     * @param model
     */
    void addIndicatorModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * 往recycle view中指定位置添加
     *
     * @param model
     */
    void addModel(OrdinaryAdapter.AbstractModel<?> model, int index);

    /**
     * 往recycle view中添加
     *
     * @param model
     */
    void addModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * 是否包含某个Model
     *
     * @param model
     */
    boolean isContainModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * 往recycle view中添加
     */
    void addModels(List<OrdinaryAdapter.AbstractModel<?>> models);

    /**
     * 移除model
     *
     * @param start
     * @param count
     */
    void removeModels(int start, int count);

    /**
     * 移除model
     *
     * @param index
     */
    void removeModel(int index);

    /**
     * 更新model
     *
     * @param model
     */
    void notifyModel(OrdinaryAdapter.AbstractModel<?> model);

    /**
     * 获取房源编号
     */
    String getHouseId();

    /**
     * 首次加载数据
     */
    void loadApi();

    /**
     * 重置状态
     */
    void reset();

    /**
     * 获取当前下层tab内model数量
     */
    int getModelCount();

    /**
     * 处理优质房相关model
     */
    void handleHouseNiceModels(int currentIndex);
}
