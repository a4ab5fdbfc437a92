package com.ke.base.entity;

/**
 * Custom message "inform": a notice shown to the room.
 */
public class LiveInformInfo {
    public String title;
    public String desc;
}
