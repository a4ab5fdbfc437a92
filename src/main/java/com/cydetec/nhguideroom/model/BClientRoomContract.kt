/*
 * Pairs a view that receives the result of a phone-permission check with an abstract presenter
 * that holds that view and starts the check for an id.
 */
package com.cydetec.nhguideroom.model

import android.content.Context

import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean

interface BClientRoomContract {

    interface View {

        fun getPhoneSuccess(msg: RequestPhoneResultBean?)

        fun getPhoneFailed(msg: RequestPhoneResultBean?)

        fun getContext(): Context
    }

    abstract class Presenter(val view: View) {

        abstract fun checkPhonePermission(id: String?)
    }
}
