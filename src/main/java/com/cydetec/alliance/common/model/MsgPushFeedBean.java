package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * Unread counts of the buy and rent message feeds.
 */
public class MsgPushFeedBean implements Serializable {

    public int unReadNumBuy;
    public int unReadNumRent;
}
