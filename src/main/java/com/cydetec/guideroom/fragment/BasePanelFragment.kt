/*
 * Links a fragment to a BasePanelView and to the host activity. bindPanel stores the view and
 * registers the fragment as its listener, and setPanelData then forwards data to that view.
 * setMessageData sends data to the activity for the middle screen, tagged by the fragment's
 * concrete class. Before bindPanel, or when the activity is not a MessageDataReceiver, the data is
 * silently dropped.
 */
package com.cydetec.guideroom.fragment

import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.view.BasePanelView
import com.cydetec.guideroom.view.CClientMessageView

abstract class BasePanelFragment<T, P : PanelEventContract> : BaseFragment(), PanelEventContract {

    protected var panelView: BasePanelView<T, P>? = null

    /**
     * The cast is unchecked, so a subclass must itself implement P and not only
     * PanelEventContract. Returns this so the call can be chained.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindPanel(panelView: BasePanelView<T, P>): BasePanelFragment<T, P> {
        this.panelView = panelView
        this.panelView?.setListener(this as P)
        return this
    }

    fun setPanelData(data: T) {
        panelView?.getDataSource(data)
    }

    /**
     * 同步数据给中屏
     */
    fun <D> setMessageData(data: D) {
        // Nothing is sent while detached from an activity or when the activity lacks the receiver
        // interface.
        activity?.let {
            if (it is CClientMessageView.MessageDataReceiver) {
                it.onSetMessageData(data, getTagByInstance())
            }
        }
    }

    private fun getTagByInstance(): String? {
        // Matches the exact class name, so subclasses of the listed fragments get null.
        // OpeningFragment and GuideRoomInvitationFragment both map to "introduce".
        return if (this::class.java.name == OpeningFragment::class.java.name) {
            "introduce"
        } else if (this::class.java.name == SurroundFragment::class.java.name) {
            "around"
        } else if (this::class.java.name == GuideRoomCommunityFragment::class.java.name) {
            "resblock"
        } else if (this::class.java.name == GuideRoomFrameFragment::class.java.name) {
            "frame"
        } else if (this::class.java.name == GuideRoomHouseSOPFragment::class.java.name) {
            "house"
        } else if (this::class.java.name == GuideRoomInvitationFragment::class.java.name) {
            "introduce"
        } else if (this::class.java.name == GuideRoomQuestionAndAnswerFragment::class.java.name) {
            "question"
        } else {
            null
        }
    }
}
