/*
 * Gathers what a client needs to enter a live room: room details, anchor profile, IM and video
 * credentials, and the current states of the broadcast, screen sharing, whiteboard and sand table.
 * Each state is an int code. The helper methods turn the user-permission and IM codes into boolean
 * checks, and getAnchorId turns the anchor's numeric id into a string.
 */
package com.ke.live.controller.video.entity;

/**
 * 直播间相关配置
 */
public class RoomConfig {
    /**
     * 房间相关信息
     */
    public RoomInfo roomInfo;

    /**
     * 主播端相关信息
     */
    public AnchorInfo anchorInfo;

    /**
     * IM 相关的信息
     */
    public IMInfoBean imInfo;


    /**
     * 1:主播身份;
     * 2:听众身份;
     * 3：听众身份但不再房间内；
     */
    public int userPermission;
    public long userId;

    public VideoInfo videoInfo;
    /**
     * 直播房间状态
     * 0：初始状态
     * 1：创建成功
     * 2：开播（直播中）
     * 3：下播（直播结束）
     */
    public int videoStatus;
    /**
     * Who is sharing; the overall step of the share flow is kept separately in shareScreenStatus.
     */
    public ShareStatus shareScreenInfo;
    /**
     * 屏幕分享状态
     * 0：未上麦；开始分享
     * 1：上麦，未分享屏幕
     * 2：上麦，分享屏幕中
     * 3：上麦，结束分享
     */
    public int shareScreenStatus;
    public WhiteBoardInfo whiteBoardInfo;
    /**
     * 白板开启状态：
     * 0：未开启；
     * 1：已开启；
     */
    public int whiteBoardStatus;

    public SandTableInfo sandTableInfo;

    /**
     * IM当前状态:0初始化，1可登录，2不可登录
     */
    public int imStatus;

    public boolean isAnchor() {
        return userPermission == 1;
    }

    public boolean isAudienceLogin() {
        return userPermission == 2;
    }

    /**
     * Permission 3 makes isAnchor and isAudienceLogin both false, so an audience member outside
     * the room is recognised only here.
     */
    public boolean isAudienceLogout() {
        return userPermission == 3;
    }

    /**
     * Only code 1 counts as enabled; both the initial code 0 and code 2 return false.
     */
    public boolean isIMEnable() {
        return imStatus == 1;
    }

    /**
     * Returns the anchor id as decimal text, or an empty string when anchorInfo is null or the id
     * is zero or negative; for example id 111 gives "111" and id 0 gives "".
     */
    public String getAnchorId() {
        return anchorInfo != null && anchorInfo.anchorId > 0 ? (anchorInfo.anchorId + "") : "";
    }

    public static class RoomInfo {
        public int roomId;
        /**
         * 服务端获取城市code失败时（比如登录态，身份不对），建议使用本地存储的数据
         */
        public long cityCode;
        /**
         * 房间名称
         */
        public String roomName;
        public int roomMaxUserNum;
        public int roomUserCount;
        public String roomNotice;
        /**
         * 点赞数
         */
        public Integer userLikeCount;
        public long documentId;
    }

    public static class AnchorInfo {
        public String anchorChatHead;
        public String anchorName;
        /**
         * Private, yet getAnchorId can read it because nested members are accessible within the
         * enclosing class; outside code reaches it only through that method.
         */
        private long anchorId;
    }

    public static class VideoInfo {
        /**
         * 1：腾讯云服务
         * 2:阿里云服务
         * 3:网易云信
         */
        public int liveType;
        /**
         * 业务场景（标准直播 / 连麦直播）
         */
        public int businessScene;
        public int sdkAppId;
        public String cdnUrl;
        public String liveId;
        public int roomId;
        public CdnMap cdnMap;
        public int roomLiveStatus;
        /**
         * 用户主播端配置
         */
        public VideoLiveConfig videoConfig;
        public String userSig;
        public int bypassStatus; //0：未连麦，1：连麦中，2：其他

        /**
         * 视频参数
         */
        public static class VideoLiveConfig {
            public int videoResolution;
            public int videoFps;
            public int videoBitrate;
            public int audioSampleRate;
            public int videoResolutionMode;
            public boolean enableAudioANS;
            public boolean enableAudioAEC;
            public boolean enableAudioAGC;
            public int beautyLevel;
            public int systemVolumeType;
            public int transcodingConfigMode;
            public int audioRoute;
            public int videoRotation;
            public int videoFillMode;
            public boolean enableAdjustRes;
            public int videoStreamType;
            public int videoMirrorType;
            public int videoQosPreference;
            public int videoQosControl;

        }

        /**
         * Stream addresses for the RTMP, HLS and FLV protocols.
         */
        public static class CdnMap {
            public String rtmp;
            public String hls;
            public String flv;

        }

    }


    /**
     * 屏幕分享用
     */
    public static class ShareStatus {
        public int shareStatus;
        public String shareUserId;
    }


    /**
     * 白板信息
     */
    public static class WhiteBoardInfo {
        public int sdkAppId;
        public int roomId;
        public String userSig;
        public int shareStatus;
        public int whiteBoardType;//腾讯云白板类型：1公有，2私有
    }


    public static class IMInfoBean {
        public String userSig;
        public int sdkAppId;
        public int roomId;
    }

    public static class SandTableInfo {
        public int shareSandTableStatus;//：1已点击；2未点击
        public String publishUrl;
        public String subscribeUrl;
    }
}
