package com.cydetec.guideroom.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerBean

/**
 * The host's question-and-answer teleprompter in the sliding panel: its sections when opened, its short lines,
 * one after the other, when closed.
 */
class QuestionAndAnswerPanelView(context: Context, parent: ViewGroup) :
    BasePanelView<GuideRoomQuestionAndAnswerBean.HostData, PanelEventContract>(context, parent) {

    private val openView = GuideRoomQuestionAndAnswerCheatSheetOpenView(context)
    private val closeView = PanelCloseTextView(context)

    override fun openView(): View = openView

    override fun closeView(): View = closeView

    override fun scrollableView(): View? = null

    override fun getDataSource(data: GuideRoomQuestionAndAnswerBean.HostData) {
        openView.initViewWithData(data.detail)
        closeView.initViewWithData(data.short)
    }
}
