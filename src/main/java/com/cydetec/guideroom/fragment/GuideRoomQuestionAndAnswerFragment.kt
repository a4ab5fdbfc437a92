/*
 * This works like the invitation fragment but has no picture. onCreate reads the daikan id, and
 * onViewCreated builds the presenter and starts the fetch. The presenter calls back
 * showGuideRoomQuestionAndAnswerFragmentData or showErrorPage, and retryRequestAPI fetches again
 * with the same id.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerBean
import com.cydetec.guideroom.config.Constants
import com.cydetec.guideroom.model.GuideRoomQuestionAndAnswerFragmentContract
import com.cydetec.guideroom.model.GuideRoomQuestionAndAnswerFragmentPresenter

/**
 * The question-and-answer SOP of the guide room: gives the host's questions and answers to the
 * panel and the participant's lines to the message strip.
 */
class GuideRoomQuestionAndAnswerFragment :
    BasePanelFragment<GuideRoomQuestionAndAnswerBean.HostData, PanelEventContract>(),
    GuideRoomQuestionAndAnswerFragmentContract.View {

    /**
     * lateinit: it is assigned in onViewCreated, so retryRequestAPI must not run before the view
     * is created.
     */
    private lateinit var mPresenter: GuideRoomQuestionAndAnswerFragmentContract.Presenter
    private var mDaikanId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default of getString gives an empty id when the key is missing, and a null
            // Bundle leaves it empty as well.
            mDaikanId = it.getString(Constants.DAIKAN_ID, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide_room_question_and_answer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = GuideRoomQuestionAndAnswerFragmentPresenter(this)
        mPresenter.fetchGuideRoomQuestionAndAnswerFragmentData(mDaikanId)
    }

    override fun showErrorPage() {
        onNetworkError()
    }

    /**
     * A null answer, or one without a host, leaves the panel as it was. The participant lines go
     * to setMessageData in every case, as null when they are missing.
     */
    override fun showGuideRoomQuestionAndAnswerFragmentData(data: GuideRoomQuestionAndAnswerBean?) {
        data?.teleprompter?.host?.let { setPanelData(it) }
        setMessageData(data?.teleprompter?.participant?.short)
    }

    /**
     * super runs first, then the id read in onCreate is fetched again.
     */
    override fun retryRequestAPI() {
        super.retryRequestAPI()
        mPresenter.fetchGuideRoomQuestionAndAnswerFragmentData(mDaikanId)
    }
}
