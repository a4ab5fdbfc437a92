package com.cydetec.guideroom.model

import com.cydetec.guideroom.bean.GuideRoomInvitationBean

/**
 * Contract of the guide room's invitation panel: the presenter loads its data for a daikan, the view
 * shows it or its error page.
 */
interface GuideRoomInvitationFragmentContract {
    interface View {
        fun showErrorPage()

        fun showGuideRoomInvitationFragmentData(data: GuideRoomInvitationBean?)
    }

    abstract class Presenter(protected val view: View) {
        abstract fun fetchGuideRoomInvitationFragmentData(daikanId: String?)
    }
}
