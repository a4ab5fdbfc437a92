/*
 * Actions the about-app screen triggers, on top of the lifecycle handling from
 * ILifeRecyclePresenter.
 */
package com.cydetec.link.platform.self.presenter;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;

public interface IAboutAppPresenter extends ILifeRecyclePresenter {

    /**
     * 检查版本
     */
    void checkVersion();

    /**
     * 功能介绍
     */
    void functionIntroduce();

    /**
     * 上传日志
     */
    void uploadLog();
}
