package com.cydetec.guideroom.bean

import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityLocation
import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The surroundings SOP of a guide room (/api/v1/sop/around): the community's place and the
 * teleprompters of host and participant.
 */
data class SurroundRoomData(
    val teleprompter: Teleprompter? = null,
    val resblock: CommunityLocation? = null
) {
    data class Teleprompter(val host: Host? = null, val participant: Host? = null)

    /**
     * detail: one tab per poi category; short: the lines shown while the panel is closed.
     */
    data class Host(val detail: List<Detail>? = null, val short: List<HighLightString>? = null)

    data class Detail(val list: List<Info>? = null, val name: String? = null, val type: String? = null)

    data class Info(val title: String? = null, val content: HighLightString? = null)
}
