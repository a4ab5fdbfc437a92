/*
 * Connects a live room's whiteboard and sand table to the view. Once live info loads, three
 * listeners are registered by room id: a board listener for init, history sync, errors and image
 * loads, a message listener that updates the sharing flag from whiteboard status messages, and a
 * live node listener that passes the sand table share state and URL to the view on entering the
 * room. isSharing is written by board init, board errors and messages, and read when history sync
 * completes and through isSharing(). onDestroy unregisters all three listeners.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.IBaseCommonLiveBoardPresenter;
import com.ke.common.live.view.IBaseCommonLiveBoardView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.WhiteBoardStatus;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.tencent.teduboard.TEduBoardController;

import java.util.List;

public abstract class BaseCommonLiveBoardPresenterImpl<A extends BaseCommonLiveActivity, V extends IBaseCommonLiveBoardView>
        extends BaseCommonLivePresenterImpl<A, V> implements IBaseCommonLiveBoardPresenter {

    /**
     * Set from the room config when the board initialises, cleared on any board error and
     * overwritten by whiteboard status messages.
     */
    private boolean isSharing = false;
    /**
     * Changed only through setShareSandTable; the sand table listener reports to the view without
     * touching it.
     */
    private boolean isShareSandTable;
    private final OnBoardStatusListener mBoardListener = new SimpleBoardStatus() {
        @Override
        public void onBoardInit() {
            // Every missing view, controller or config returns early without changing the sharing
            // flag.
            super.onBoardInit();
            V iView = getView();
            if (iView == null) {
                return;
            }

            BoardController boardController = iView.getBoardController();
            if (boardController == null) {
                return;
            }

            RoomConfig config = boardController.getRoomConfig();
            if (config == null || config.whiteBoardInfo == null) {
                return;
            }

            // Only shareStatus 1 counts as sharing; any other value clears the flag.
            isSharing = config.whiteBoardInfo.shareStatus == 1;

            View boardRenderView = boardController.getBoardRenderView();
            if (boardRenderView != null) {
                // Kept hidden until history sync completes, which makes it visible.
                boardRenderView.setVisibility(View.GONE);
                iView.onBoardInitCompleted(isSharing, boardRenderView);
            }
        }

        @Override
        public void onBoardHistroyDataSyncCompleted() {
            super.onBoardHistroyDataSyncCompleted();
            V iView = getView();
            if (iView == null) {
                return;
            }
            BoardController boardController = iView.getBoardController();
            if (boardController == null) {
                return;
            }

            // 课件同步完成，显示出来
            View boardRenderView = boardController.getBoardRenderView();
            if (boardRenderView != null) {
                boardRenderView.setVisibility(View.VISIBLE);
                boardController.setBoardRatio("16:9");
            }
            // The view is told the current sharing flag even when there is no render view.
            iView.onStartShareBoard(isSharing);
        }

        @Override
        public void onBoardError(int code, String msg) {
            super.onBoardError(code, msg);
            // 白板出错，停止分享状态
            isSharing = false;
        }

        @Override
        public void onBoardImageStatusChanged(String path, String url, int status) {
            super.onBoardImageStatusChanged(path, url, status);
            // Only image status 2 refreshes the page progress; other statuses are ignored.
            if (2 == status) {
                ensureCurrentFile(url);
            }
        }
    };

    private void ensureCurrentFile(String url) {
        // Finds the first board, across files in order, whose background URL equals url and shows
        // its 1-based position in that file. Example: a match at index 2 in a file of 5 boards
        // gives "3/5"; with no match the text is "1/0".
        V iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        List<TEduBoardController.TEduBoardFileInfo> fileInfoList = boardController.getFileInfoList();
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            return;
        }

        int totalleft = 0;
        int splitIndex = 0;
        boolean isFinded = false;

        for (TEduBoardController.TEduBoardFileInfo file : fileInfoList) {
            // Null files and files without boards are skipped, but null boards inside a file still
            // count toward the index.
            if (file == null || file.boardInfoList == null || file.boardInfoList.isEmpty()) {
                continue;
            }
            List<TEduBoardController.TEduBoardInfo> boardInfoList = file.boardInfoList;
            int index = 0;
            for (TEduBoardController.TEduBoardInfo c : boardInfoList) {
                if (c != null) {
                    // TextUtils.equals treats two nulls as equal, so a null url matches a board
                    // whose backgroundUrl is null.
                    if (TextUtils.equals(url, c.backgroundUrl)) {
                        splitIndex = index;
                        totalleft = boardInfoList.size();
                        isFinded = true;
                        break;
                    }
                }
                index++;
            }

            if (isFinded) {
                break;
            }
        }
        iView.setBoardPageProgress(splitIndex + 1 + "/" + totalleft);
    }

    /**
     * 收到onMsgWiteBoardStatus消息有回调
     */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {

        @Override
        public void onMsgWiteBoardStatus(ReceiveMessage mReceiveMessage, Message.ControlContent mControlContent, WhiteBoardStatus mWhiteBoardStatus) {
            super.onMsgWiteBoardStatus(mReceiveMessage, mControlContent, mWhiteBoardStatus);
            // Null status messages leave the sharing flag as it is.
            if (mWhiteBoardStatus != null) {
                setIsSharing(mWhiteBoardStatus.isStart());
            }
        }
    };

    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onEnterRoomSuccess(RoomConfig roomConfig) {
            super.onEnterRoomSuccess(roomConfig);
            final V iView = getView();
            // Without a view, room config or sand table info nothing is reported.
            if (iView == null || roomConfig == null || roomConfig.sandTableInfo == null) {
                return;
            }

            final RoomConfig.SandTableInfo sandTableInfo = roomConfig.sandTableInfo;
            final boolean isShare = sandTableInfo.shareSandTableStatus == 1; // 是否开启分享

            // The anchor gets the publish URL and everyone else the subscribe URL.
            final String url = roomConfig.isAnchor() ? sandTableInfo.publishUrl : sandTableInfo.subscribeUrl;
            iView.onShareSandTable(isShare, url);
        }
    };

    public BaseCommonLiveBoardPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo data) {
        // Listeners are registered here rather than in init, so none exist until live info loads;
        // data must be non-null because data.liveInfo is read.
        super.onLoadLiveInfoSuccessed(data);
        BoardController.registerBoardListener(getRoomId() + "", mBoardListener); // 白板监听
        MessageManager.getInstance().registerMessageListener(getRoomId() + "", mMessageListener); // 白板的消息开启和结束
        // This uses the room id from the response, while unregistering uses getRoomId(). If the
        // two differ, this listener stays registered. Without liveInfo it is not registered.
        if (data.liveInfo != null) {
            LiveController.registerLiveNodeListener(data.liveInfo.roomId + "", mLiveNodeListener); // 沙盘
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is removed under getRoomId(), the same key it was registered with here
        // apart from the live node listener.
        BoardController.unregisterBoardListener(getRoomId() + "", mBoardListener); // 白板监听
        MessageManager.getInstance().unRegisterMessageListener(getRoomId() + "", mMessageListener); // 白板的消息开启和结束
        LiveController.unregisterLiveNodeListener(getRoomId() + "", mLiveNodeListener); // 沙盘
    }

    @Override
    public boolean isSharing() {
        return isSharing;
    }

    private void setIsSharing(boolean isSharing) {
        this.isSharing = isSharing;
    }

    @Override
    public void setShareSandTable(boolean share) {
        isShareSandTable = share;
    }

    @Override
    public boolean isShareSandTable() {
        return isShareSandTable;
    }

}
