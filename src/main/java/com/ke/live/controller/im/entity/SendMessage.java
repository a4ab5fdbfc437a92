/*
 * Message with a request type of 1, 2 or 3 and label constants; toJosn serializes the whole
 * object, inherited fields included.
 */
package com.ke.live.controller.im.entity;

import com.ke.live.framework.utils.GsonUtils;

public class SendMessage extends Message {
    public static final int LABEL_SYSTEM_TYPE = 999;
    public static final int LABEL_NOTICE_TYPE = 99;
    public static final int REQ_MSG_TYPE_COMMON = 1;  // 普通消息
    public static final int REQ_MSG_TYPE_SYS = 2;     // 系统消息
    public static final int REQ_MSG_TYPE_NOTICE = 3;  // 通知消息
    /**
     * Left unset it is 0, which matches none of the REQ_MSG_TYPE codes.
     */
    public int requestMsgType;// 【1 普通消息，2 系统消息，3 通知消息】


    public String toJosn() {
        return GsonUtils.toJson(this);
    }
}
