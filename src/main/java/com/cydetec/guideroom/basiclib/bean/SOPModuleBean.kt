/*
 * Named typed module; select lives outside data-class equality and copy.
 */
package com.cydetec.guideroom.basiclib.bean

data class SOPModuleBean(
        val name:String?,
        val type: String?
) {
    var select: Boolean = false
}
