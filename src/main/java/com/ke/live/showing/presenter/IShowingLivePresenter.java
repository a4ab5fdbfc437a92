package com.ke.live.showing.presenter;

import android.content.Intent;

import com.ke.live.showing.entity.GuideRoomDetail;

/**
 * The guide room's live presenter: token, room detail, preempting the room, and entering or
 * leaving the voice room.
 */
public interface IShowingLivePresenter {
    void init(Intent intent);

    void loadToken(String daikanId);

    void loadRoomDetail(boolean first);

    void requestPreempt(String daikanId, int id);

    void onFetchGuideRoomInfoSuccess(GuideRoomDetail detail);

    void requestEnterRoom();

    void enterRoom();

    void exitRoom();

    void onDestroy();
}
