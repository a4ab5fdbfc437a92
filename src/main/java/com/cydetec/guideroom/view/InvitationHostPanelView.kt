package com.cydetec.guideroom.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomInvitationBean

/**
 * The host's invitation teleprompter in the sliding panel: its sections when opened, its short lines,
 * one after the other, when closed.
 */
class InvitationHostPanelView(context: Context, parent: ViewGroup) :
    BasePanelView<GuideRoomInvitationBean.HostData, PanelEventContract>(context, parent) {

    private val openView = GuideRoomInvitationCheatSheetOpenView(context)
    private val closeView = PanelCloseTextView(context)

    override fun openView(): View = openView

    override fun closeView(): View = closeView

    override fun scrollableView(): View? = null

    override fun getDataSource(data: GuideRoomInvitationBean.HostData) {
        openView.initViewWithData(data.detail)
        closeView.initViewWithData(data.short)
    }
}
