package com.cydetec.guideroom.bean

/**
 * A section of the community teleprompter; type "1" lists its paragraphs, "2" shows them as
 * titled cards.
 */
data class GuideRoomCommunityCheatSheetHostDetailItem(
    val title: String? = null,
    val type: String? = null,
    val list: List<DetailTextInfo>? = null
)
