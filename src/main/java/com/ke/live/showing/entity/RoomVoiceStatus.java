package com.ke.live.showing.entity;

/**
 * Which guide room holds the voice channel and whether it is connected; exchanged as JSON with
 * the VR room (lianjiavr://vrrtc/getVoiceStatus, lianjialive://guideroom/getVoiceStatus).
 */
public class RoomVoiceStatus {
    public String roomId;
    public boolean isConnect;

    public RoomVoiceStatus(String roomId, boolean isConnect) {
        this.roomId = roomId;
        this.isConnect = isConnect;
    }
}
