package com.cydetec.guideroom.bean

/**
 * One room picture of the house and its room's name.
 */
data class GuideRoomIndoorPhotoListItemData(val url: String? = null, val name: String? = null)
