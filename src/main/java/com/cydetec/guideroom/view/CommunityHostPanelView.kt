package com.cydetec.guideroom.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomCommunityCheatSheetHostData

/**
 * The host's community teleprompter in the sliding panel: its sections when opened, its short lines,
 * one after the other, when closed.
 */
class CommunityHostPanelView(context: Context, parent: ViewGroup) :
    BasePanelView<GuideRoomCommunityCheatSheetHostData, PanelEventContract>(context, parent) {

    private val openView = GuideRoomCommunityCheatSheetOpenView(context)
    private val closeView = PanelCloseTextView(context)

    override fun openView(): View = openView

    override fun closeView(): View = closeView

    override fun scrollableView(): View? = null

    override fun getDataSource(data: GuideRoomCommunityCheatSheetHostData) {
        openView.initViewWithData(data.detail)
        closeView.initViewWithData(data.short)
    }
}
