/*
 * A mutable holder of audio settings with plain getters and setters and no validation, so any
 * value set is returned unchanged. Defaults: audio and echo cancellation on; gain control, noise
 * suppression, recording and ear monitoring off; 48000 Hz; speaker route; system volume type 0.
 * TRTCCloudManager.setTRTCCloudParam reads only the route and the system volume type from it.
 */
package com.ke.live.video.core.config;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Audio settings of the current room: the enter-room config writes them, the room manager and the
 * presenters read and change them (microphone on/off, route, recording).
 */
public class AudioConfig {
    private boolean enableAudio = true;
    /**
     * No method here acts on this flag; setting it only changes what isRecording returns.
     */
    private boolean recording;
    private boolean enableEarMonitoring;
    private boolean AEC = true;
    private boolean AGC;
    private boolean ANS;
    private int audioSampleRate = 48000;
    /**
     * Read by setTRTCCloudParam and passed to TRTCCloud.setAudioRoute; changing it has no effect
     * until that method runs again.
     */
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    /**
     * Stays 0 unless set, and setTRTCCloudParam hands that value to the SDK as is.
     */
    private int systemVolumeType;

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isEnableEarMonitoring() {
        return enableEarMonitoring;
    }

    public void setEnableEarMonitoring(boolean enableEarMonitoring) {
        this.enableEarMonitoring = enableEarMonitoring;
    }

    public boolean isAEC() {
        return AEC;
    }

    public void setAEC(boolean AEC) {
        this.AEC = AEC;
    }

    public boolean isAGC() {
        return AGC;
    }

    public void setAGC(boolean AGC) {
        this.AGC = AGC;
    }

    public boolean isANS() {
        return ANS;
    }

    public void setANS(boolean ANS) {
        this.ANS = ANS;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioRoute() {
        return audioRoute;
    }

    public void setAudioRoute(int audioRoute) {
        this.audioRoute = audioRoute;
    }

    public int getSystemVolumeType() {
        return systemVolumeType;
    }

    public void setSystemVolumeType(int systemVolumeType) {
        this.systemVolumeType = systemVolumeType;
    }
}
