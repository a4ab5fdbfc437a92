package com.ke.live.framework.core.video.config;

/**
 * Local video settings of a room, applied to TRTC by VideoManager.enterRoom. The numbers follow
 * TRTCCloudDef's constants; the room config from the server overwrites most of them.
 */
public class VideoConfigs {
    /** TRTCCloudDef.TRTCRoleAnchor (20) or TRTCRoleAudience (21). */
    public int cloudRole = 21;
    public boolean enableVideo;
    public boolean frontCamera = true;
    public boolean enableTorch;
    public boolean enableBeauty;
    public int beautyLevel = 5;
    public boolean enableCustomVideoCapture;
    public boolean enableGSensorMode;
    /** 640x360 */
    public int videoResolution = 108;
    public int videoFps = 15;
    public int videoBitrate = 900;
    /** 1: portrait */
    public int videoResolutionMode = 1;
    public boolean enableAdjustRes;
    public int videoRotation;
    public int localRotation;
    public int fillMode;
    public int videoMirrorType;
    public boolean remoteMirror;
    /** 1: controlled by the server */
    public int qosMode = 1;
    public int videoQosControl = 1;
    /** 2: clear picture first */
    public int qosPreference = 2;
    public int videoQosPreference = 2;
    public int videoStreamType;
    public int transcodingConfigMode;
    public boolean enableSmall;
    public boolean priorSmall;
}
