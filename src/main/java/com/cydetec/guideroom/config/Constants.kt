/*
 * Holds fixed values shared across the guide room: numeric error codes, the audience deep-link
 * schema, deep-link URIs that query or clear voice and VR state, message and storage keys, a role
 * name and a refresh interval.
 */
package com.cydetec.guideroom.config

object Constants {

    /**
     * Error codes in the 90000 range, kept apart from ordinary response codes.
     */
    object Error {
        //主带看，IM不在房间错误
        const val ERROR_MAIN_AGENT_NOT_IN_ROOM = 90004

        //其他同行拉起导览间
        const val ERROR_OTHER_ACCOMPANY_IN_ROOM = 90005
    }

    object SCHEMA {
        //导览间观众端SCHEMA
        const val GUIDE_ROOM_SCHEMA = "lianjialive://guideroom/audience"
    }

    /**
     * Function URIs use two schemes: one for the VR RTC side and one for the app's own guide room.
     */
    object FUNCTION {
        // VR mic closed
        const val CLEAR_VR_STATUS = "lianjiavr://vrrtc/clearStatus"

        // app getVoice
        const val GET_VOICE_STATUS = "lianjialive://guideroom/getVoiceStatus"

        // VR RTC getVoice vr
        const val GET_VR_VOICE_STATUS = "lianjiavr://vrrtc/getVoiceStatus"
    }

    //屏幕中点击播放VR/视频时，记录播放内容的类型，方便控屏信令判断，决定是否弹出Alert
    //中屏的信令关联的参数是ext_is_vr
    const val KEY_IS_VR = "ext_is_vr"

    //房源编码，中屏客户端使用，方便房源信息加载（例如：VR弹窗Toast使用到房源编码
    const val KEY_HOUSE_CODE = "houseCode"

    //用户角色-参会者
    const val ROLE_PARTICIPANT = "participant"

    //刷新控屏内容(5s提醒)
    const val PANEL_CLOSE_VIEW_TEXT_CHANGE_INTERVAL = 1000L * 5

    //存储的标签 - 导览间信息
    const val GUIDE_ROOM_INFO = "guide_room_info"


    //代看ID
    const val DAIKAN_ID = "guideId"
}
