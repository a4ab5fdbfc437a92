package com.ke.common.live.entity;

/**
 * The room's next live: title, notice, start (ms) against the server's current time, and
 * whether the viewer can subscribe (canSubscribe 1) or already did (isSubscribe 1).
 */
public class NextLiveInfo {
    public int nextRoomId;
    public String broadcastTitle;
    public String broadcastNotice;
    public String startTimeDesc;
    public long announceStartTime;
    public long currentTime;
    public int canSubscribe;
    public int isSubscribe;
}
