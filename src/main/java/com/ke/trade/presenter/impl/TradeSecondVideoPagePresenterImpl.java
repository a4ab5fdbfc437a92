/*
 * Fills the trade room's second-page grid from member maps. onUserChange gives a window to each
 * member not yet shown, and both callbacks then run updateEntities, which binds or unbinds each
 * window's remote stream 0 through VideoRoomManager and refreshes its status from the member's
 * state. init must run first, because the user id it reads from the Intent decides who is skipped.
 * The view is held weakly, so callbacks that arrive after it is gone do nothing.
 */
package com.ke.trade.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.ke.base.entity.LiveUserlistInfo;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.presenter.ITradeMainVideoPagePrestener;
import com.ke.trade.videolayout.GridTRTCVideoLayoutManager;
import com.ke.trade.view.ITradeSecondVideoPageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Lays out the second page of the trade room: every other member in the grid, shown as video while
 * the member sends it and as the away notice otherwise.
 */
public class TradeSecondVideoPagePresenterImpl implements ITradeMainVideoPagePrestener {
    /**
     * Weak, so this presenter does not keep the screen reachable; each callback returns early once
     * it is cleared.
     */
    private final WeakReference<ITradeSecondVideoPageView> mView;
    private String mCurrentUserId;

    public TradeSecondVideoPagePresenterImpl(ITradeSecondVideoPageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        // Before init this is null, and TextUtils.equals(null, id) is false for any non-null id,
        // so no one would be skipped.
        mCurrentUserId = intent.getStringExtra("userId");
    }

    /**
     * Gives each member but the current user a window, labelled from the user list.
     */
    @Override
    public void onUserChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates) {
        ITradeSecondVideoPageView view = mView.get();
        if (view == null) {
            return;
        }
        GridTRTCVideoLayoutManager manager = view.getSecondPageVideoLayoutManager();
        for (String userId : userInfos.keySet()) {
            // Skips the current user and anyone who already has a window for stream 0, so calling
            // again with the same map allocates no duplicates.
            if (TextUtils.equals(userId, mCurrentUserId) || manager.findEntity(userId, 0) != null) {
                continue;
            }
            GridTRTCVideoLayoutManager.TRTCLayoutEntity entity = manager.allocTRTCEntity(userId, 0);
            LiveUserlistInfo.ListBean bean = view.getUserBean(userId);
            // The new window and the user-list entry can each be null; the label is set only when
            // both exist.
            if (entity != null && bean != null) {
                entity.layout.setLabelInfo(bean);
            }
        }
        // Passes true so that video is bound or unbound for every window, not only the ones just
        // added.
        updateEntities(manager, userStates, true);
    }

    @Override
    public void onUserStateChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates,
                                  boolean isVideoAvaliable, boolean isAudioAvaliable, String updateExtra) {
        ITradeSecondVideoPageView view = mView.get();
        if (view == null) {
            return;
        }
        // Video is rebound only when the change reports available video; otherwise only the status
        // shown in each window is refreshed.
        updateEntities(view.getSecondPageVideoLayoutManager(), userStates, isVideoAvaliable);
    }

    private void updateEntities(GridTRTCVideoLayoutManager manager, Map<String, TradeUserState> userStates, boolean updateVideo) {
        for (GridTRTCVideoLayoutManager.TRTCLayoutEntity entity : manager.getEntities()) {
            // A member missing from userStates gives null here: the video is unbound and
            // updateStatus receives null.
            TradeUserState state = userStates.get(entity.userId);
            if (updateVideo) {
                TXCloudVideoView videoView = entity.layout.getVideoView();
                if (state != null && state.isVideoAvaliable) {
                    VideoRoomManager.getInstance().remoteUserVideoAvailable(entity.userId, 0, videoView);
                    entity.oldVideoState = true;
                } else {
                    VideoRoomManager.getInstance().remoteUserVideoUnavailable(entity.userId, 0);
                }
            }
            entity.layout.updateStatus(state);
        }
    }

    @Override
    public void onDestroy() {
    }
}
