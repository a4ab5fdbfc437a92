package com.ke.common.live.model;

/**
 * The ring-bell countdown of a room message, in seconds.
 */
public class CountDownInfo {
    public int countDownTime;
}
