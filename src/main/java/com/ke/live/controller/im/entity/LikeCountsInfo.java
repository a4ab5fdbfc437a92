package com.ke.live.controller.im.entity;

/**
 * How many likes the room has.
 */
public class LikeCountsInfo {
    public long likeCount;

    public long getLikeCount() {
        return likeCount;
    }
}
