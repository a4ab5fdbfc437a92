package com.cydetec.alliance.common.mvp;

/**
 * <p>
 * 页面加载的表现形式和表现文字，子类根据需求进行实现
 */

public interface ILoadingView {

    /**
     * 加载中状态
     */
    void showLoading();

    /**
     * 空数据状态
     */
    void showEmpty();

    /**
     * 当前没有数据状态，可能还属于情有可原
     */
    void showNone();

    /**
     * 当前没有数据状态, with the server's text
     */
    void showNone(String noDataTips);

    /**
     * 网络报错状态
     */
    void showNetError();

    /**
     * 错误数据状态，通常是不应该出现的错误
     */
    void showFailed();

    /**
     * 加载成功
     */
    void showSuccess();
}
