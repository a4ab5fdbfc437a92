package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * Query of a message feed page: the feed type and the page window.
 */
public class MessageFeedRequest implements Serializable {

    public int type;
    public int offset;
    public int limit;

    public MessageFeedRequest(int limit, int type) {
        this.limit = limit;
        this.type = type;
    }
}
