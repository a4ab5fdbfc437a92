package com.ke.common.live.view.base;

/**
 * A screen that shows a loading dialog.
 */
public interface IBaseLiveLoadingView {
    void showLoading();

    void showLoading(String value);

    void updateLoadingContent(String value);

    boolean isShowLoading();

    void closeLoading();
}
