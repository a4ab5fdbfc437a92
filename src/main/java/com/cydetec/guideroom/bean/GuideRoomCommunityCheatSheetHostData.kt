package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The host's community teleprompter: its sections and the closed panel's lines.
 */
data class GuideRoomCommunityCheatSheetHostData(
    val detail: MutableList<GuideRoomCommunityCheatSheetHostDetailItem?>? = null,
    val short: List<HighLightString>? = null
)
