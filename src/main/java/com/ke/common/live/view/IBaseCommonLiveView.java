/*
 * Adds to the loading and login calls what a room presenter asks of its screen: the hosting
 * activity, the live and whiteboard controllers, a load-failure dialog given a title and tips, and
 * onRelease and onExitFinish.
 */
package com.ke.common.live.view;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.view.base.IBaseLiveView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.board.BoardController;

/**
 * What every live-room presenter needs from the room screen.
 */
public interface IBaseCommonLiveView extends IBaseLiveView {
    BaseCommonLiveActivity getActivity();

    LiveController getLiveController();

    BoardController getBoardController();

    void showLoadFailedDialog(String title, String tips);

    void onRelease();

    void onExitFinish();
}
