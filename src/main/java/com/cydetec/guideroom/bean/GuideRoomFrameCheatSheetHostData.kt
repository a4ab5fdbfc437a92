package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The host's floor-plan teleprompter: its sections and the closed panel's lines.
 */
data class GuideRoomFrameCheatSheetHostData(
    val detail: MutableList<GuideRoomFrameCheatSheetHostDetailItem?>? = null,
    val short: List<HighLightString>? = null
)
