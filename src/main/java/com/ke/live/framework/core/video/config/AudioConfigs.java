package com.ke.live.framework.core.video.config;

/**
 * Local audio settings of a room, applied to TRTC by VideoManager.enterRoom.
 */
public class AudioConfigs {
    public boolean enableAudio;
    public boolean enableCustomAudioCapture;
    public boolean enableEarMonitoring;
    public int audioSampleRate = 48000;
    public boolean AEC = true;
    public boolean AGC = true;
    public boolean ANS = true;
    /** 0: speaker, 1: earpiece */
    public int audioRoute;
    /** 0: chosen by the SDK */
    public int systemVolumeType;
}
