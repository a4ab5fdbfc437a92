package com.cydetec.guideroom.bean

/**
 * A section of the invitation teleprompter.
 */
data class GuideRoomInvitationCheatSheetHostDetailItemData(
    val title: String? = null,
    val list: List<DetailTextInfo>? = null
)
