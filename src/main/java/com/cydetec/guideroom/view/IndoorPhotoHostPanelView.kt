package com.cydetec.guideroom.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoCheatSheetHostData

/**
 * The host's house teleprompter in the sliding panel: its sections when opened, its short lines,
 * one after the other, when closed.
 */
class IndoorPhotoHostPanelView(context: Context, parent: ViewGroup) :
    BasePanelView<GuideRoomIndoorPhotoCheatSheetHostData, PanelEventContract>(context, parent) {

    private val openView = GuideRoomIndoorPhotoCheatSheetOpenView(context)
    private val closeView = PanelCloseTextView(context)

    override fun openView(): View = openView

    override fun closeView(): View = closeView

    override fun scrollableView(): View? = null

    override fun getDataSource(data: GuideRoomIndoorPhotoCheatSheetHostData) {
        openView.initViewWithData(data.detail)
        closeView.initViewWithData(data.short)
    }
}
