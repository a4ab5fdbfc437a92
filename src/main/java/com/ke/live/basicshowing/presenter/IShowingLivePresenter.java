package com.ke.live.basicshowing.presenter;

import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.network.entity.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * The guide room's live presenter: token, room detail, and entering or leaving the voice room.
 */
public interface IShowingLivePresenter extends IBaseShowingPresenter {
    void loadToken(String daikanId, String roomId);

    HttpCall<Result<GuideRoomDetail>> getRoomDetail(String daikanId);

    void loadRoomDetail();

    void requestEnterRoom();

    void enterRoom();

    void exitRoom();
}
