/*
 * Gives each panel component a unique string id, plus the action names that go with its events.
 * The same id is used to send a control event and to match an incoming command. For example, the
 * community fragment sends page changes under GUIDE_ROOM_ID_RESBLOCK and also acts on received
 * commands equal to it. Some values differ from their constant names (the toolbar and teleprompter
 * ids), so compare through the constants, never by retyping the strings.
 */
package com.cydetec.guideroom.config

/**
 * @description 面板模块各组件的唯一id
 */
object TargetId {

    //主页
    const val GUIDE_ROOM_ID_MAIN = "guide_room_id_main"

    //小区导览
    const val GUIDE_ROOM_ID_RESBLOCK = "guide_room_id_resblock"

    //倾情推荐
    const val GUIDE_ROOM_ID_HOUSE = "guide_room_id_house"

    //帧帧相连
    const val GUIDE_ROOM_ID_FRAME = "guide_room_id_frame"

    //生活周边
    const val GUIDE_ROOM_ID_AROUND = "guide_room_id_around"

    //SOP
    const val GUIDE_ROOM_ID_SOP = "guide_room_id_sop"

    //Toast
    const val GUIDE_ROOM_ID_TOAST = "guide_room_id_toast"

    //工具栏（插件栏）
    const val GUIDE_ROOM_ID_PLUGIN_TOOLS = "guide_room_id_toolbar"

    //动态智配
    const val GUIDE_ROOM_ID_DYNAMIC = "guide_room_id_realtime_teleprompte"

    //版本信息
    const val GUIDE_ROOM_ID_VERSION = "guide_room_id_version"

    /**
     * Action names come in mixed styles (snake_case, and camelCase for leaving the room), and each
     * value must match what the other end expects exactly.
     */
    object Action {
        //进入房间
        const val ENTER_ROOM = "enter_room"

        //点击关闭按钮
        const val LEAVE_ROOM = "leaveRoom"

        // 点击按钮添加专属客服
        const val PLUGIN_REQUEST_PHONE = "request_phone"

        // 同意
        const val PLUGIN_PHONE_AGREE = "click_phone_agree"

        // 拒绝
        const val PLUGIN_PHONE_DISAGREE = "click_phone_disagree"

        // 点击提醒
        @Deprecated(message = "VR内嵌后，不再发送VR弹窗提醒，后续迭代几个版本后删除相关逻辑")
        const val PLUGIN_TOOLS_ALERT = "click_alert"

        //点击关闭按钮
        const val PLUGIN_TOOLS_CLOSE = "click_close"

        //点击开启按钮
        const val PLUGIN_TOOLS_OPEN = "click_open"

        //点击poi tab
        const val MAP_POI_TAB_CLICK = "click_map_tab"

        //地图中，点击空白区域取消选中POI
        const val MAP_CLICK_EMPTY = "click_empty_map"

        //地图中，选中POI
        const val MAP_SELECT_POI = "select_poi"

        //地图状态
        const val MAP_STATUS = "map_status_change"
    }
}
