package com.cydetec.guideroom.model

import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoBean

/**
 * Contract of the guide room's indoor-photo panel: the presenter loads its data for a daikan, the view
 * shows it or its error page.
 */
interface GuideRoomIndoorPhotoFragmentContract {
    interface View {
        fun showErrorPage()

        fun showGuideRoomIndoorPhotoFragmentData(data: GuideRoomIndoorPhotoBean?)
    }

    abstract class Presenter(protected val view: View) {
        abstract fun fetchGuideRoomIndoorPhotoFragmentData(daikanId: String?)
    }
}
