/*
 * onCreate reads the daikan id from the arguments. onViewCreated then finds the image, builds the
 * presenter and asks it for the invitation data. The presenter answers through
 * showGuideRoomInvitationFragmentData or showErrorPage, and retryRequestAPI asks again with the
 * same id. mImage is found before the fetch starts, so the picture has a target when the answer
 * arrives.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomInvitationBean
import com.cydetec.guideroom.config.Constants
import com.cydetec.guideroom.model.GuideRoomInvitationFragmentContract
import com.cydetec.guideroom.model.GuideRoomInvitationFragmentPresenter
import com.cydetec.imageloader2.loader.LJImageLoader

/**
 * The invitation SOP of the guide room: shows the invitation picture and gives the host's
 * teleprompter to the panel and the participant's lines to the message strip.
 */
class GuideRoomInvitationFragment :
    BasePanelFragment<GuideRoomInvitationBean.HostData, PanelEventContract>(),
    GuideRoomInvitationFragmentContract.View {

    /**
     * lateinit: it is only set in onViewCreated, so a retry before the view exists would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: GuideRoomInvitationFragmentContract.Presenter
    /**
     * Stays empty when the arguments are null or lack Constants.DAIKAN_ID, and is passed to the
     * presenter as it is.
     */
    private var mDaikanId = ""
    private var mImage: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDaikanId = it.getString(Constants.DAIKAN_ID, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide_room_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mImage = view.findViewById(R.id.iv)
        mPresenter = GuideRoomInvitationFragmentPresenter(this)
        mPresenter.fetchGuideRoomInvitationFragmentData(mDaikanId)
    }

    override fun showErrorPage() {
        onNetworkError()
    }

    /**
     * A missing url leaves the picture as it was, and a missing host leaves the panel's data
     * unchanged. setMessageData is still called, with null when the answer or its participant
     * lines are missing.
     */
    override fun showGuideRoomInvitationFragmentData(data: GuideRoomInvitationBean?) {
        data?.url?.let { url ->
            mImage?.let { LJImageLoader.with(context).url(url).into(it) }
        }
        data?.teleprompter?.host?.let { setPanelData(it) }
        setMessageData(data?.teleprompter?.participant?.short)
    }

    override fun retryRequestAPI() {
        super.retryRequestAPI()
        mPresenter.fetchGuideRoomInvitationFragmentData(mDaikanId)
    }
}
