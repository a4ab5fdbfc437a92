/*
 * Defines how a guide-room screen and its presenter talk: the presenter holds its view and runs
 * phone-permission, house-switch and agent-invite checks, and each check can report back through
 * one success and one failure callback on that view.
 */
package com.cydetec.guideroom.model

import android.content.Context
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean

interface BClientRoomContract {
    abstract class Presenter(val view: View) {
        abstract fun checkPhonePermission(id: String?)
        abstract fun changeHouse(daikanId: String?, houseCode: String?, sourceType: String?)
        abstract fun checkCanInviteAgent(daikanId: String?)
    }
    interface View {
        val context: Context?
        fun getPhoneSuccess(msg: RequestPhoneResultBean)
        fun getPhoneFailed(msg: RequestPhoneResultBean)
        fun onSwitchHouseSuccess()
        fun onSwitchHouseFailed()
        fun onCanInviteAgentSuccess(url: String?)
        fun onCanInviteAgentFailed()
    }
}
