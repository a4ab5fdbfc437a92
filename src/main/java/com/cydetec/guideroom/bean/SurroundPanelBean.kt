package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * What the surroundings panel shows: the category tabs and the closed panel's lines.
 */
data class SurroundPanelBean(
    val details: List<SurroundRoomData.Detail>? = null,
    val shorts: List<HighLightString>? = null
)
