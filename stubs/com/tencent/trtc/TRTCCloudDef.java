// Stand-in for Tencent TRTC (com.tencent.trtc): constants and parameter holders.
package com.tencent.trtc;

/**
 * Holds role, scene, stream, route and format constants and the parameter holders that TRTCCloud
 * takes; that class reads only the roomId, userId and role of TRTCParams.
 */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SMALL = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_GSENSOR_MODE_UIFIXLAYOUT = 2;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_RGBA32 = 5;
    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role = TRTCRoleAnchor;
        public String streamId;

        public TRTCParams() {
        }

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TRTCSpeedTestResult {
    }

    public static class TRTCAudioEffectParam {
    }

    /**
     * This class has no fields, whereas TRTC's carries the PCM data, sample rate and channel
     * count.
     */
    public static class TRTCAudioFrame {
    }

    public static class TRTCAudioRecordingParams {
    }

    public static class TRTCPublishCDNParam {
    }

    public static class TRTCScreenShareParams {
    }

    public static class TRTCTranscodingConfig {
    }

    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
    }
}
