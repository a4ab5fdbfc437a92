package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The host's house teleprompter: its sections and the closed panel's lines.
 */
data class GuideRoomIndoorPhotoCheatSheetHostData(
    val detail: MutableList<GuideRoomIndoorPhotoCheatSheetHostDetailItemData?>? = null,
    val short: List<HighLightString>? = null
)
