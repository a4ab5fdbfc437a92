/*
 * Panel data holding an optional list of surround detail entries.
 */
package com.cydetec.nhguideroom.bean

class FramePanelBean {
    val details: List<SurroundRoomData.Detail>? = null
}
