/*
 * Speech-restriction payload: target user IDs plus a forbid code taken from the eight constants
 * below, which cover muting and silencing for some users or the whole room.
 */
package com.ke.live.controller.im.entity;

import java.util.List;

public class ForbiddenWords {
    public List<String> userIds;
    /**
     * Left unset it reads as 0, which equals FORBIDDEN_PART.
     */
    public int forbid;

    public @interface FORBID_STATUS {
    }

    public static final int FORBIDDEN_PART = 0; // 部分禁言
    public static final int UN_FORBIDDEN_PART = 1; // 部分解除禁言
    public static final int FORBIDDEN_ALL = 2; // 全体禁言
    public static final int UN_FORBIDDEN_ALL = 3; // 全体解除禁言
    public static final int SILENT_PART = 4; // 部分静音
    public static final int UN_SILENT_PART = 5; // 部分解除静音
    public static final int SILENT_ALL = 6; // 全体静音
    public static final int UN_SILENT_ALL = 7; // 全员解除静音
}
