/*
 * Carries errno and error text; SUCCESS holds 0 as the code to compare errno against.
 */
package com.cydetec.plugin.linkim.event;

/**
 * Description: 设置跟进状态的响应事件
 */

public class SetFollowingResponseEvent {
    public static final int SUCCESS = 0;
    public int errno;
    public String error;

    public SetFollowingResponseEvent(int errno, String error) {
        this.errno = errno;
        this.error = error;
    }
}
