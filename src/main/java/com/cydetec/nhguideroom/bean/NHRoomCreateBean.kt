/*
 * Holds the daikanId and liveRoomId values as nullable strings.
 */
package com.cydetec.nhguideroom.bean

class NHRoomCreateBean {
    var daikanId: String? = null
    var liveRoomId: String? = null

}
