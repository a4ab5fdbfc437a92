/*
 * One setting cell's name, type key, and mutable selected and enabled flags.
 */
package com.cydetec.guideroom.basiclib.bean

class SetUpBean(
    val name: String?,
    val type: String?,
    var select: Boolean = false,
    var enable: Boolean = false
)
