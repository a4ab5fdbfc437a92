/*
 * Holds identifiers and audience statistics for one live session; which of startTime or streamId
 * builds the IM URL depends on the provider.
 */
package com.ke.live.controller.video.entity;

public class LiveInfo {

    /**
     * 腾讯云直播时：startTime 用于IM请求url，记录开播时间
     * 阿里云直播时：streamId 用于IM请求url
     */
    public long startTime;
    public String streamId;


    public String liveId;
    public Long liveBeginTime;
    public Long liveEndTime;
    public Long liveDuration;
    public int livePV;
    public int liveUV;
}
