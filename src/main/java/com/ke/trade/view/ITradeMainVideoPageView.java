/*
 * Contract for the main video page: it exposes its floating video layout manager, takes state
 * updates for a room user, and handles camera switching.
 */
package com.ke.trade.view;

import com.ke.base.view.IBaseLiveView;
import com.ke.live.im.entity.RoomUser;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;

public interface ITradeMainVideoPageView extends IBaseLiveView {

    FloatTRTCVideoLayoutManager getMainPageVideoLayoutManager();

    void onMainPageUpdate(RoomUser user, TradeUserState state);

    void onSwitchCamera();
}
