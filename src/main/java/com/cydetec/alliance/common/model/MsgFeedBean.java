package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * One message of a feed: its kind, time (ms), text, and the page it opens when clickable.
 */
public class MsgFeedBean implements Serializable {

    public String key;
    public long time;
    public String info;
    public boolean canClick;
    public String actionUrl;
}
