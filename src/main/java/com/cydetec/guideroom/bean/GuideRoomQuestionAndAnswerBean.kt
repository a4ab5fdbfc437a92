package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * The question-and-answer SOP of a guide room (/api/v1/sop/question): the teleprompters.
 */
data class GuideRoomQuestionAndAnswerBean(val teleprompter: Teleprompter? = null) {
    data class Teleprompter(val host: HostData? = null, val participant: Participant? = null)

    /**
     * The host's questions and answers and the closed panel's lines.
     */
    data class HostData(
        val detail: List<GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData>? = null,
        val short: List<HighLightString>? = null
    )

    data class Participant(val short: List<HighLightString>? = null)
}
