/*
 * Callbacks a board screen implements to receive board setup, sand-table sharing results, page
 * progress text and video-window toggles.
 */
package com.ke.common.live.view;

import android.view.View;

public interface IBaseCommonLiveBoardView extends IBaseCommonLiveView {

    void switchVideoWindow(boolean isShowWindow);

    void onShareSandTable(boolean isSuccess, String msg);

    void onStartShareBoard(boolean isSuccess);

    void onBoardInitCompleted(boolean isSuccess, View boardView);

    void setBoardPageProgress(String progress);

}
