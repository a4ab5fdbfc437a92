package com.ke.live.im.entity;

/**
 * Anchor-change event of a trade room (the control message's ext): who hosted before and who
 * hosts now.
 */
public class ChangeAnchorInfo {
    public String oldAnchorName;
    public String newAnchorName;
}
