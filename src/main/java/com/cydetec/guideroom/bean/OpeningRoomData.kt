/*
 * OpeningFragment reshapes this response. It joins the host's textInfo and mapInfo, in that order,
 * into the rows of one OpeningPanelBean, and sends the participant's short lines to the message
 * strip.
 */
package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The introduction SOP of a guide room (/api/v1/sop/introduce).
 */
data class OpeningRoomData(val teleprompter: Teleprompter? = null) {
    data class Teleprompter(val host: Host? = null, val participant: Participant? = null)

    data class Host(
        val title: String? = null,
        val textInfo: List<DetailTextInfo>? = null,
        val mapInfo: List<DetailMapInfo>? = null,
        val short: List<HighLightString>? = null
    )

    data class Participant(val short: List<HighLightString>? = null)
}
