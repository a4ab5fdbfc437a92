/*
 * Keeps an audience member's whiteboard passive. Once live info loads, it registers a board status
 * listener keyed by the room id as a string. Each of the five board events the listener overrides
 * calls fordidSync again, which switches off sync, drawing and video features on the view's
 * BoardController. onDestroy removes the same listener under the same key.
 */
package com.ke.common.live.presenter.impl;

import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.ICommonLiveAudienceBoardPresenter;
import com.ke.common.live.view.ICommonLiveAudienceBoardView;
import com.ke.live.controller.board.BoardController;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;

public class CommonLiveAudienceBoardPresenterImpl extends BaseCommonLiveBoardPresenterImpl<CommonLiveAudienceActivity, ICommonLiveAudienceBoardView> implements ICommonLiveAudienceBoardPresenter {

    public CommonLiveAudienceBoardPresenterImpl(ICommonLiveAudienceBoardView iCommonLiveAudienceBoardView) {
        super(iCommonLiveAudienceBoardView);
    }

    /**
     * Runs the base handling first, then registers mBoardListener; the listener stays active from
     * here until onDestroy.
     */
    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveInfoInfo) {
        super.onLoadLiveInfoSuccessed(liveInfoInfo);

        //注册直播监听
        BoardController.registerBoardListener(getRoomId() + "", mBoardListener);
    }

    /**
     * Each overridden event reapplies fordidSync, so the disabled state is enforced again after
     * init, history sync, errors and image or video changes.
     */
    private final OnBoardStatusListener mBoardListener = new SimpleBoardStatus() {

        @Override
        public void onBoardInit() {
            super.onBoardInit();
            fordidSync();
        }

        @Override
        public void onBoardHistroyDataSyncCompleted() {
            super.onBoardHistroyDataSyncCompleted();
            fordidSync();
        }

        @Override
        public void onBoardError(int errorCode, String errorMsg) {
            super.onBoardError(errorCode, errorMsg);
            fordidSync();
        }

        @Override
        public void onBoardImageStatusChanged(String imgId, String url, int duration) {
            super.onBoardImageStatusChanged(imgId, url, duration);
            fordidSync();
        }

        @Override
        public void onBoardVideoStatusChanged(String vid, int status, float startSeekTime, float duration) {
            super.onBoardVideoStatusChanged(vid, status, startSeekTime, duration);
            fordidSync();
        }
    };

    /**
     * Returns quietly when the view or its BoardController is null, so callbacks arriving before
     * the view is ready or after teardown are ignored.
     */
    @Override
    public void fordidSync() {
        ICommonLiveAudienceBoardView iLiveAudienceBoardView = getView();
        if (null == iLiveAudienceBoardView) {
            return;
        }
        BoardController boardController = iLiveAudienceBoardView.getBoardController();
        if (null == boardController) {
            return;
        }
        boardController.setDataSyncEnable(false);
        boardController.setDrawEnable(false);
        boardController.showVideoControl(false);
        boardController.setSyncVideoStatusEnable(false);

    }

    @Override
    public void onDestroy() {
        // Uses the same getRoomId() + "" key as registration; a different key would leave the
        // listener registered.
        super.onDestroy();

        //注销直播监听
        BoardController.unregisterBoardListener(getRoomId() + "", mBoardListener);
    }
}
