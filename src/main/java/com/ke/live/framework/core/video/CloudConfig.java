package com.ke.live.framework.core.video;

import com.ke.live.framework.core.video.config.AudioConfigs;
import com.ke.live.framework.core.video.config.VideoConfigs;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Everything VideoManager needs to enter one room: the TRTC params, the scene, and the local
 * video, audio and mic state.
 */
public class CloudConfig {
    public TRTCCloudDef.TRTCParams params;
    /** TRTCCloudDef.TRTC_APP_SCENE_*. */
    public int appScene = TRTCCloudDef.TRTC_APP_SCENE_LIVE;
    public VideoConfigs videoConfig = new VideoConfigs();
    public AudioConfigs audioConfig = new AudioConfigs();
    public MicConfig micConfig = new MicConfig();

    /**
     * Whether the local user is connected on the mic.
     */
    public static class MicConfig {
        public boolean isConnected;
    }
}
