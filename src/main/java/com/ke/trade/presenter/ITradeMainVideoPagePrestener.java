package com.ke.trade.presenter;

import android.content.Intent;

import com.ke.live.im.entity.RoomUser;
import com.ke.trade.entity.TradeUserState;

import java.util.Map;

/**
 * Lays out the videos of a page of the trade room when members come and go or change state.
 */
public interface ITradeMainVideoPagePrestener {
    void init(Intent intent);

    void onUserChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates);

    void onUserStateChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates,
                           boolean isVideoAvaliable, boolean isAudioAvaliable, String updateExtra);

    void onDestroy();
}
