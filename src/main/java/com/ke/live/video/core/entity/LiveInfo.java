package com.ke.live.video.core.entity;

/**
 * Answer of startLive/stopLive, as com.ke.live.controller.video.entity.LiveInfo.
 */
public class LiveInfo extends com.ke.live.controller.video.entity.LiveInfo {
}
