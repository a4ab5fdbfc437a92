package com.cydetec.alliance.common.service;

import java.util.UUID;

/**
 * The session of this app process: one id, made on first use, sent with requests and analytics
 * events.
 */
public class SessionLifeCallback {

    public static final SessionLifeCallback INSTANCE = new SessionLifeCallback();

    private String ssid;

    private SessionLifeCallback() {
    }

    public synchronized String getSSID() {
        if (ssid == null) {
            ssid = UUID.randomUUID().toString();
        }
        return ssid;
    }
}
