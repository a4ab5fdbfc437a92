package com.ke.negotiate.entity;

/**
 * A negotiation room member's media state: video and audio on, and the speaking volume.
 */
public class UserState {
    public String userId;
    public boolean isVideoAvaliable;
    public boolean isAudioAvaliable;
    public int volume;

    public UserState(String userId) {
        this.userId = userId;
    }

    public UserState(String userId, boolean isVideoAvaliable, boolean isAudioAvaliable, int volume) {
        this.userId = userId;
        this.isVideoAvaliable = isVideoAvaliable;
        this.isAudioAvaliable = isAudioAvaliable;
        this.volume = volume;
    }
}
