package com.ke.live.im.entity;

/**
 * Screen-recording event of a trade room (the control message's ext): recordStatus 1 while the
 * user records the screen (their camera video is then off).
 */
public class ScreenRecordStatus {
    public String userId;
    public int recordStatus;
}
