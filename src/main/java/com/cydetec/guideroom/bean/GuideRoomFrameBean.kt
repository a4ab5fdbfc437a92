package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The floor-plan SOP of a guide room (/api/v1/sop/frame): its pictures, the role asking
 * (userType) and the teleprompters.
 */
data class GuideRoomFrameBean(
    val userType: String? = null,
    val list: List<Image>? = null,
    val teleprompter: Teleprompter? = null
) {
    data class Image(val url: String? = null)

    data class Teleprompter(
        val host: GuideRoomFrameCheatSheetHostData? = null,
        val participant: Participant? = null
    )

    data class Participant(val short: List<HighLightString>? = null)
}
