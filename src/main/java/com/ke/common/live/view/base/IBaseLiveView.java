package com.ke.common.live.view.base;

/**
 * What every live presenter needs from its screen.
 */
public interface IBaseLiveView extends IBaseLiveLoadingView {
    void onLogined();
}
