package com.ke.base.entity;

/**
 * Screen-recording state posted on the event bus for the web page that asked for it: status 1
 * recording started, 2 stopped, 0 could not start; msg tells why.
 */
public class ScreenStatusInfo {
    public int status;
    public String msg;

    public ScreenStatusInfo(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
