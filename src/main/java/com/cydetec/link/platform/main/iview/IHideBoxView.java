/*
 * Extends the shared box view for the hide-box activity with header height control, an
 * unfold/collapse switch whose state can be read, hint text, a header count hint, and closing the
 * screen.
 */
package com.cydetec.link.platform.main.iview;

import com.cydetec.link.platform.main.HideBoxActivity;

/**
 * 隐藏盒子UI接口
 */
public interface IHideBoxView extends IBasicBoxView<HideBoxActivity> {

    void setHeaderBoxsLayoutHeight(int heightPx);

    /**
     * 隐藏展开、收起的Switch
     */
    void hideUnfoldCollapsedSwitch();

    /**
     * 显示展开、收起的Switch
     */
    void showUnfoldCollapsedSwitch();

    /**
     * 获取展开、收起的Switch的状态
     */
    boolean getHeadListCollapsedState();

    /**
     * 显示提示语
     */
    void showHintText(String hideBoxHintTtext);


    void showHeaderListHintCountTv();

    void hindHeaderListHintCountTv();

    void finishActivity();
}
