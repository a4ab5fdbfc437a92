/*
 * Declares the view callbacks for creating a room (success with two ids, a server-side failure
 * message, or a request error) and the presenter call that starts creation.
 */
package com.cydetec.nhguideroom.model

interface GuideRoomCreateContract {

    interface View {

        fun roomCreateSuccess(daikanId: String?, liveRoomId: String?)

        fun roomCreateFailed(error: String?)

        fun roomCreateError()
    }

    abstract class Presenter(val view: View) {

        abstract fun createNHRoom(houseCode: String?, hostUcid: String?, participantUcid: String?, convId: String?, source: String?)
    }
}
