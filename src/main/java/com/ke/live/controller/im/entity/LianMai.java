/*
 * State of a linked-mic session: a start or end flag, the stream, the linked users in two forms,
 * layout, service type, heartbeat reporting settings and the video encoding config reused from
 * RoomConfig.
 */
package com.ke.live.controller.im.entity;

import com.ke.live.controller.video.entity.RoomConfig;

import java.util.List;

public class LianMai {
    public int startOrEnd;
    public String streamId;
    /**
     * Sent as its own field; nothing here keeps it equal to the size of userIdList or
     * talkingUserList.
     */
    public int talkingUserSize;//	当前连麦用户数
    public List<String> userIdList;//	连麦用户id列表
    public List<TalkingUser> talkingUserList;//	连麦用户列表
    public int talkingState; //连麦状态
    public int videoLayout; //视频布局
    public int microphoneType;//连麦服务类型
    public int reportHeartBeat;//是否上报服务器心跳
    public long reportHeartBeatTime;//上报服务器心跳时间间隔
    public RoomConfig.VideoInfo.VideoLiveConfig videoConfig;//音视频编码参数配置信息

    /**
     * One linked user; its microphoneType is per user, separate from the session-wide one above.
     */
    public static class TalkingUser {
        public String userId;
        public String avatar;
        public String nickname;
        public int microphoneType;
        public int videoState;//视频状态
        public int isSilence;//是否静音
    }
}
