/*
 * Holds the data filled in from the enterRoom answer, as public fields with no logic. The room,
 * anchor, IM, video, screen-share and white-board sections are nested static classes, and each has
 * a separate int status field at top level. Nested objects stay null and numbers stay 0 until
 * something fills them in.
 */
package com.ke.live.video.core.entity;

/**
 * Answer of LiveVideoAPI.enterRoom: the room, its anchor, the IM, video (TRTC), screen-share and
 * white-board settings, and the user's permission in the room (1 or 10: may publish).
 */
public class VideoRoomConfigBean {
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    /**
     * The IM, video and white-board sections each carry their own sdkAppId, userSig and roomId,
     * which are separate copies per service.
     */
    public IMInfoBean imInfo;
    /**
     * Codes as in the class comment above; the field itself is a plain int with no check.
     */
    public int userPermission;
    public String userId;
    public VideoInfo videoInfo;
    /**
     * Each *Status int sits beside its section object and is set separately from it.
     */
    public int videoStatus;
    public ShareStatus shareScreenInfo;
    public int shareScreenStatus;
    public WhiteBoardInfo whiteBoardInfo;
    public int whiteBoardStatus;
    public int imStatus;
    public CustomConfig customConfig;

    public static class RoomInfo {
        /**
         * The room id is an int here and in the IM, video and white-board sections.
         */
        public int roomId;
        public String roomName;
        public int roomMaxUserNum;
        public int roomUserCount;
    }

    public static class AnchorInfo {
        public String anchorId;
        public String anchorName;
        public String anchorChatHead;
    }

    public static class IMInfoBean {
        public String userSig;
        public int sdkAppId;
        public int roomId;
    }

    public static class VideoInfo {
        public int sdkAppId;
        public String userSig;
        public String liveId;
        public String streamId;
        public int roomId;
        public int roomLiveStatus;
        /**
         * 0: not linked, 1: linked, 2: other.
         */
        public int bypassStatus;
        public VideoLiveConfig videoConfig;

        /**
         * Mixes audio settings (AEC, AGC, ANS, sample rate, route, volume type) in with the video
         * ones.
         */
        public static class VideoLiveConfig {
            public int videoResolution;
            public int videoResolutionMode;
            public int videoStreamType;
            public int videoFillMode;
            public int videoRotation;
            public int videoMirrorType;
            public int videoFps;
            public int videoBitrate;
            /**
             * videoFillMode, videoQosPreference and videoQosControl correspond by name to
             * VideoConfig's fillMode, qosPreference and qosMode.
             */
            public int videoQosPreference;
            public int videoQosControl;
            public boolean enableAdjustRes;
            public int transcodingConfigMode;
            public boolean enableAudioAEC;
            public boolean enableAudioAGC;
            public boolean enableAudioANS;
            public int audioSampleRate;
            public int audioRoute;
            public int systemVolumeType;
        }
    }

    public static class ShareStatus {
        public int shareStatus;
        /**
         * The screen sharer is given as shareUserId, while the white-board sharer is in
         * WhiteBoardInfo.whiteBoardShareUserId.
         */
        public String shareUserId;
    }

    /**
     * The business's own settings: microphoneSilence 1 enters with the microphone off.
     */
    public static class CustomConfig {
        /**
         * Only the value 1 has the meaning given above; this class treats other values no
         * differently.
         */
        public int microphoneSilence;
    }

    public static class WhiteBoardInfo {
        public String whiteBoardShareUserId;
        public int sdkAppId;
        public int roomId;
        public String userSig;
        /**
         * A share status separate from ShareStatus.shareStatus.
         */
        public int shareStatus;
    }
}
