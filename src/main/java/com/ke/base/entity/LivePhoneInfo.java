package com.ke.base.entity;

/**
 * Custom message "phone": a member's phone-call state (1: on a call, else the call ended), its
 * text, the member's name and the business topic.
 */
public class LivePhoneInfo {
    public int phoneStatus;
    public String desc;
    public String userName;
    public String topicType;
}
