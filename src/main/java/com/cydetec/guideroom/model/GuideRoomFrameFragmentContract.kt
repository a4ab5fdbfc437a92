package com.cydetec.guideroom.model

import com.cydetec.guideroom.bean.GuideRoomFrameBean

/**
 * Contract of the guide room's floor-plan panel: the presenter loads its data for a daikan, the view
 * shows it or its error page.
 */
interface GuideRoomFrameFragmentContract {
    interface View {
        fun showErrorPage()

        fun showGuideRoomFrameFragmentData(data: GuideRoomFrameBean?)
    }

    abstract class Presenter(protected val view: View) {
        abstract fun fetchGuideRoomFrameFragmentData(daikanId: String?)
    }
}
