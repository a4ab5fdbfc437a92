package com.cydetec.sdk.im.bean.msg;

/**
 * The showing schedule card sent in an IM message.
 */
public class ScheduleCardBean {
    public String title;
    public String address;
    public int houseCount;
    public long startTime;
    public long endTime;
    public String shareUrl;
    public String recordId;
}
