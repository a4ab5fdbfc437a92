/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.cydetec.plugin.linkim.event;

/**
 * Description:唤醒聊天推送事件
 */

public class AwakePushEvent {
    public AwakePushEvent() {
    }
}
