package com.ke.live.im.entity;

/**
 * Screen-share event of a negotiation room (the control message's ext): shareStatus 1 starts,
 * 0 stops sharing.
 */
public class ShareScreenStatus {
    public int shareStatus;
    public String shareUserId;

    public boolean isSharing() {
        return shareStatus == 1;
    }
}
