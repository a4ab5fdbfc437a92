package com.cydetec.guideroom.model

import com.cydetec.guideroom.bean.GuideRoomCommunityBean

/**
 * Contract of the guide room's community panel: the presenter loads its data for a daikan, the view
 * shows it or its error page.
 */
interface GuideRoomCommunityFragmentContract {
    interface View {
        fun showErrorPage()

        fun showGuideRoomCommunityFragmentData(data: GuideRoomCommunityBean?)
    }

    abstract class Presenter(protected val view: View) {
        abstract fun fetchGuideRoomCommunityFragmentData(daikanId: String?)
    }
}
