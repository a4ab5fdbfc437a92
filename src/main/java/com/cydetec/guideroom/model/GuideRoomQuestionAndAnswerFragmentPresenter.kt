/*
 * Loads the question-and-answer section for a daikanId and passes it to the view. The request
 * comes from ShowingServiceGenerator and is enqueued, and its callback runs the superclass handler
 * before choosing between the data and error callbacks.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerBean
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

class GuideRoomQuestionAndAnswerFragmentPresenter(view: GuideRoomQuestionAndAnswerFragmentContract.View) : GuideRoomQuestionAndAnswerFragmentContract.Presenter(view) {


    override fun fetchGuideRoomQuestionAndAnswerFragmentData(daikanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomQuestionAndAnswer(daikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomQuestionAndAnswerBean>>() {
                override fun onResponse(
                    entity: Result<GuideRoomQuestionAndAnswerBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // The data path needs a non-null entity, non-null data and errno 0 together. A
                    // null entity, null data or a nonzero errno such as -1 all show the error
                    // page, so the view receives exactly one of the two calls per response.
                    if (entity != null && entity.data != null && entity.errno == 0) {
                        view.showGuideRoomQuestionAndAnswerFragmentData(entity.data)
                    } else {
                        view.showErrorPage()
                    }
                }
            })

    }
}
