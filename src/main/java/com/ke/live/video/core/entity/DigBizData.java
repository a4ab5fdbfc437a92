package com.ke.live.video.core.entity;

/**
 * Business data that the TRTC dig (quality report) carries for a negotiation room: the user's
 * type, the business and the meeting (room).
 */
public class DigBizData {
    public String userType;
    public String bussinessId;
    public String meetingId;
}
