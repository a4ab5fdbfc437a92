/*
 * Pairs a type code with optional data; the two-argument constructor turns the data into a JSON
 * string through JsonTools, and the one-argument constructor leaves data null.
 */
package com.cydetec.plugin.linkim.event;

import com.cydetec.common.utils.json.JsonTools;

/**
 * Description:更新聊天聊天界面内容事件
 */

public class ChatUiEvent {
    //更新聊天头部信息
    public static final int TYPE_UPDATE_TOPBAR = 0;
    //更新聊天聊天界面右上角客源备注信息
    public static final int TYPE_UPDATE_REMARK = 1;

    public int type;
    public String data;

    public ChatUiEvent(int type) {
        this.type = type;
    }

    public ChatUiEvent(int type, Object data) {
        this.type = type;
        this.data = JsonTools.toJson(data);
    }
}
