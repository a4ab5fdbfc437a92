package com.cydetec.guideroom.bean

/**
 * One picture of the community.
 */
data class GuideRoomCommunityListItemData(val url: String? = null, val name: String? = null)
