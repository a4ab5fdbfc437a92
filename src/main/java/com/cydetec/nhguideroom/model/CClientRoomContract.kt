/*
 * Pairs a view that is told the outcome of a phone-authorisation submission with an abstract
 * presenter that submits an agreement value for an id.
 */
package com.cydetec.nhguideroom.model

import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean

interface CClientRoomContract {

    interface View {

        fun submitPhoneSuccess(isAgree: Boolean, msg: RequestPhoneResultBean?)

        fun submitPhoneFailed(msg: String?)
    }

    abstract class Presenter(val view: View) {

        abstract fun submitPhoneAuthorize(id: String?, agreement: Int, isAgree: Boolean)
    }
}
