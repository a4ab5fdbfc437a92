package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The community SOP of a guide room (/api/v1/sop/resblock): its pictures and teleprompters.
 */
data class GuideRoomCommunityBean(
    val list: List<GuideRoomCommunityListItemData>? = null,
    val teleprompter: Teleprompter? = null
) {
    data class Teleprompter(
        val host: GuideRoomCommunityCheatSheetHostData? = null,
        val participant: Participant? = null
    )

    data class Participant(val short: List<HighLightString>? = null)
}
