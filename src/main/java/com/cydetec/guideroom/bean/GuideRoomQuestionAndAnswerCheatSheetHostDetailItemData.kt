package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * A section of questions a customer may ask, each with the answer to give.
 */
data class GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData(
    val title: String? = null,
    val list: List<Item>? = null
) {
    data class Item(val question: HighLightString? = null, val answer: HighLightString? = null)
}
