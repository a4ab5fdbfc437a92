/*
 * Declares the callbacks a box screen's view answers: switching between loading, failed and
 * content states, showing the two resource lists, adding tab titles, and being told a save
 * finished.
 */
package com.cydetec.link.platform.main.itf;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.link.platform.main.model.Box;

import java.util.List;

public interface IBoxView {

    /**
     * 显示加载中状态
     */
    void showLoading();

    /**
     * 显示加载中状态，是否要loading框
     */
    void showLoading(boolean show);

    /**
     * 显示失败状态
     */
    void showFailed();

    /**
     * 显示数据正常的状态
     */
    void showContent();

    /**
     * 显示头部常用标签(未修改前)
     */
    void showSustomResources(List<ConfigItemVo> tabTitleList);

    /**
     * 显示头部常用标签
     */
    void showTotalResources(List<ConfigItemVo> resourceList);

    /**
     * 添加标签
     */
    void addTabTitles(List<Box.TabTitle> list);

    /**
     * 保存完成
     */
    void onSaveComplete();
}
