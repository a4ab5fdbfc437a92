/*
 * Holds a surrounding-area payload: host and participant detail lists, each detail carrying info
 * entries, a report, a name and a type, plus a community location and a user type, all nullable.
 */
package com.cydetec.nhguideroom.bean

import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityLocation

data class SurroundRoomData(
    val teleprompter: Teleprompter?,
    val resblock: CommunityLocation?,
    val userType: String?,
) {
    data class Teleprompter(
        val host: List<Detail>?,
        val participant: List<Detail>?,
    )

    data class Detail(
        val list: List<Info>?,
        val report: Report?,
        val name: String?,
        val type: String?,
    )

    data class Info(
        val title: String?,
        val content: HighLightString?,
    )

    data class Report(
        val title: String?,
        val list: List<String>?,
    )
}
