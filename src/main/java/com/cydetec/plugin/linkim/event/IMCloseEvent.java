package com.cydetec.plugin.linkim.event;

/**
 * Description: 关闭IM的事件, for the account that logs out
 */
public class IMCloseEvent {
    public String ucid;

    public IMCloseEvent(String ucid) {
        this.ucid = ucid;
    }
}
