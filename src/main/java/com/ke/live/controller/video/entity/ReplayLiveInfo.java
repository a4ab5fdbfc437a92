/*
 * Getter-and-setter record of one broadcast in a room, pairing its timing and audience counts with
 * the replay URL and the numeric status that tells whether that replay can be shown.
 */
package com.ke.live.controller.video.entity;

public class ReplayLiveInfo {
    //直播间id
    private int roomId;
    //直播间内直播id
    private int liveId;
    //主播id
    private long anchorId;
    //直播时长，秒
    private int liveDuration;
    //直播间pv
    private int livePV;
    //对直播间的uv
    private int liveUV;
    //对本场直播回放的uv
    private int liveTotalUV;
    //直播开始时间
    private long liveBeginTime;
    //直播结束时间
    private long liveEndTime;
    //回看url
    private String videoUrl;
    //直播状态 0:直播中；1：直播回看；2：生成预约中；3：回看预约成功；4：回看预约失败；5：直播回放不可见
    private int liveStatus;
    /**
     * Like count for this broadcast, stored as an int with no range check, so any value the setter
     * receives is kept as is.
     */
    private int likeCount;

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    /**
     * Takes seconds, per the field's note; nothing checks it against the begin and end times.
     */
    public void setLiveDuration(int liveDuration) {
        this.liveDuration = liveDuration;
    }

    public int getLiveDuration() {
        return liveDuration;
    }

    public void setLivePV(int livePV) {
        this.livePV = livePV;
    }

    public int getLivePV() {
        return livePV;
    }

    public void setLiveUV(int liveUV) {
        this.liveUV = liveUV;
    }

    public int getLiveUV() {
        return liveUV;
    }

    public void setLiveTotalUV(int liveTotalUV) {
        this.liveTotalUV = liveTotalUV;
    }

    public int getLiveTotalUV() {
        return liveTotalUV;
    }

    public void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public long getLiveBeginTime() {
        return liveBeginTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    /**
     * Stores the replay URL unchanged; whether the replay may be shown is signalled separately by
     * liveStatus.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Has no public modifier, so only code in this package can read the status, while its setter
     * stays public.
     */
    int getLiveStatus() {
        return liveStatus;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
