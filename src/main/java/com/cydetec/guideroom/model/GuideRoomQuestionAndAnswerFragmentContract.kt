package com.cydetec.guideroom.model

import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerBean

/**
 * Contract of the guide room's question-and-answer panel: the presenter loads its data for a daikan, the view
 * shows it or its error page.
 */
interface GuideRoomQuestionAndAnswerFragmentContract {
    interface View {
        fun showErrorPage()

        fun showGuideRoomQuestionAndAnswerFragmentData(data: GuideRoomQuestionAndAnswerBean?)
    }

    abstract class Presenter(protected val view: View) {
        abstract fun fetchGuideRoomQuestionAndAnswerFragmentData(daikanId: String?)
    }
}
