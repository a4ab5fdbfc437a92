/*
 * Room member record: identity, display data, a numeric label, online status, speaking permission,
 * last heartbeat time and an extra info string. The fields are public and the getters return them
 * unchanged, so both ways of reading see the same values.
 */
package com.ke.live.controller.im.entity;

public class RoomUser {
    public String userId;
    public String nickname;
    public String avatar;
    public int label;// 身份标识
    public int onlineStatus;// 在线状态
    public int userPermission;// 发言权限
    public long lastHeartBeatTime;// 上次心跳时间；
    public String extInfo;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLabel() {
        return label;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getUserPermission() {
        return userPermission;
    }

    public long getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
