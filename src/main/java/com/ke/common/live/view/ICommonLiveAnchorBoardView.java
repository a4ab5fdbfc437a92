package com.ke.common.live.view;

/**
 * The anchor screen's whiteboard side.
 */
public interface ICommonLiveAnchorBoardView extends IBaseCommonLiveBoardView {
    void onStartShareImage();

    void onStartShareVideo();
}
