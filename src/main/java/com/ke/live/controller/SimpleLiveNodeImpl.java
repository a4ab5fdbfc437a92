/*
 * Implements every OnLiveNodeListener callback as an empty method, so a caller can subclass it and
 * override only the events it needs.
 */
package com.ke.live.controller;

import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;

public class SimpleLiveNodeImpl implements OnLiveNodeListener {
    @Override
    public void onLoadPermissionError() {

    }

    @Override
    public void onLoadPermissionSuccess(UserPermission permission) {

    }

    /**
     * Left empty, so an instance that does not override it drops enter-room failures without any
     * notice.
     */
    @Override
    public void onEnterRoomError(int code, String message) {

    }

    @Override
    public void onEnterRoomSuccess(RoomConfig config) {

    }

    @Override
    public void onEnterRoomBefore() {

    }

    @Override
    public void onCDNBefore() {

    }

    @Override
    public void onStartLiveSuccess(LiveInfo liveInfo) {

    }

    @Override
    public void onStartLiveError(int code, String message) {

    }
}
