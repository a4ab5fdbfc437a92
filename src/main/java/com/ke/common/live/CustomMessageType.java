/*
 * Holds the string constants that name custom live-room business types, message types and keys, so
 * senders and handlers compare against one shared set of values.
 */
package com.ke.common.live;

public interface CustomMessageType {

    String BIZ_TYPE_BROADCAST_API = "broadcast-api";

    String MEG_TYPE_ENTITY_ON_LIVE = "entity_on_live";
    String MEG_TYPE_EXCLUSIVE_SERVICE_CHANGE = "popup_for_exclusive";

    /**
     * Keys grouped apart from the message-type values around them.
     */
    interface Key {
        String KEY_ROOM_CONTROL_REFRESH = "room_control_refresh";
        String KEY_NEW_HOUSE_LIVE_1VN_AUTH = "new_house_live_1vn_auth";
    }

    // IM cmd - 专属服务消息开关
    String MSG_TYPE_OPEN_EXCLUSIVE = "open_exclusive_action";
    String MSG_TYPE_CLOSE_EXCLUSIVE = "close_exclusive_action";

    // IM 全局配置
    String MSG_TYPE_POPUP_FOR_ROOM_CONTROL = "popup_for_room_control";

    // IM cmd - 屏幕公屏弹窗
    String MSG_TYPE_EXCLUSIVE_BARRAGE = "barrage_live_msg";

    String MSG_TYPE_POPUP_FOR_USER_ACTION = "popup_for_user_action";
}
