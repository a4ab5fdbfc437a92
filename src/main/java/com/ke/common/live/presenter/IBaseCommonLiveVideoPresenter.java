/*
 * Declares the video-side presenter contract on top of IBaseCommonLivePresenter. It covers audio
 * and video operations on lists of user ids, with results reported through OnCommonCallback. It
 * also covers mic model lookup by uid, mic checks over talking-user lists, and access to the
 * LiveController, BoardController and the anchor's TXCloudVideoView.
 */
package com.ke.common.live.presenter;

import com.ke.common.live.model.MicVideoModel;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.im.entity.LianMai;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public interface IBaseCommonLiveVideoPresenter extends IBaseCommonLivePresenter {

    void switchBeauty();

    /**
     * operateType and isOpen are plain ints whose allowed values this interface does not fix.
     */
    void operateAudio(List<String> userIds, int operateType,  OnCommonCallback requestInterface);

    void operateVideo(List<String> userIds, int isOpen,  OnCommonCallback requestInterface);

    MicVideoModel getAnchorMicModel();

    TXCloudVideoView getAnchorVideoView();

    MicVideoModel getMicModel(String uid);

    boolean isMicUser(List<LianMai.TalkingUser> talkingUsers);

    boolean isMicUser(List<LianMai.TalkingUser> talkingUsers, String uid);

    void requestEnterRoom();

    LiveController getLiveController();

    int getTRTCVideoCount();

    BoardController getBoardController();

}
