package com.cydetec.guideroom.bean

/**
 * A section of the house teleprompter.
 */
data class GuideRoomIndoorPhotoCheatSheetHostDetailItemData(
    val title: String? = null,
    val list: List<DetailTextInfo>? = null
)
