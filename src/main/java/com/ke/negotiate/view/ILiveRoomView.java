package com.ke.negotiate.view;

import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.negotiate.entity.LiveToken;

/**
 * The negotiation room screen as its own presenter sees it: the live token's result.
 */
public interface ILiveRoomView {
    LiveRoomActivity getActivity();

    void loadTokenSuccess(LiveToken liveToken, boolean onlyLoadData);

    void loadTokenFailed(boolean onlyLoadData);
}
