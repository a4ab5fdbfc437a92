package com.cydetec.guideroom.bean

/**
 * The VR room of a house in a guide room (/api/v1/plugin/getnewvrroom).
 */
data class NewVrRoomBean(val originVrUrl: String? = null)
