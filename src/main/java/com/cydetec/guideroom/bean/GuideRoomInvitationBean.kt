package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The invitation SOP of a guide room (/api/v1/sop/invitation): the invitation picture and the
 * teleprompters.
 */
data class GuideRoomInvitationBean(
    val url: String? = null,
    val teleprompter: Teleprompter? = null
) {
    data class Teleprompter(val host: HostData? = null, val participant: Participant? = null)

    /**
     * The host's invitation teleprompter: its sections and the closed panel's lines.
     */
    data class HostData(
        val detail: MutableList<GuideRoomInvitationCheatSheetHostDetailItemData?>? = null,
        val short: List<HighLightString>? = null
    )

    data class Participant(val short: List<HighLightString>? = null)
}
