/*
 * Pairs two optional messages, each with title, tips and integer type.
 */
package com.cydetec.guideroom.basiclib.bean

data class RequestPhoneResultBean(val msgToC: MsgBean?, val msgToB: MsgBean?) {
    data class MsgBean(val title: String?, val tips: String?,
                       val type: Int)
}
