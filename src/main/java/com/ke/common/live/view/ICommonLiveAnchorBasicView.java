package com.ke.common.live.view;

/**
 * The anchor screen's basic side.
 */
public interface ICommonLiveAnchorBasicView extends IBaseCommonLiveBasicView {
    void updateLiveTime(long duration);

    void updateExclusiveSwitch(boolean isOpen);
}
