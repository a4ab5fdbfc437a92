package com.cydetec.guideroom.bean

/**
 * A section of the floor-plan teleprompter.
 */
data class GuideRoomFrameCheatSheetHostDetailItem(
    val title: String? = null,
    val list: List<DetailTextInfo>? = null
)
