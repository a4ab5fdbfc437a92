/*
 * Surround panel data holding an optional list of details.
 */
package com.cydetec.nhguideroom.bean

data class SurroundPanelBean(
    val details: List<SurroundRoomData.Detail>? = null
)
