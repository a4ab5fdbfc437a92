package com.ke.live.controller.im.entity;

/**
 * Stream addresses of a live, sent with liveStart.
 */
public class CdnMap {
    public String rtmp;
    public String flv;
    public String hls;
}
