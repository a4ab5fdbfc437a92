package com.ke.common.live.entity;

/**
 * What the host app shares for a live (a picture with titles over a background).
 */
public class CommonLiveShare {
    public String shareWay;
    public String mainTitle;
    public String subTitle;
    public String backgroundImg;
}
