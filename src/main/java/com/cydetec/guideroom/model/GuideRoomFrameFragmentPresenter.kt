/*
 * Loads the frame section for a daikanId and hands it to the view. The enqueued call's callback
 * runs the superclass handler and then picks either the data method or the error page.
 */
package com.cydetec.guideroom.model

import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.GuideRoomFrameBean
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

class GuideRoomFrameFragmentPresenter(view: GuideRoomFrameFragmentContract.View) : GuideRoomFrameFragmentContract.Presenter(view) {


    override fun fetchGuideRoomFrameFragmentData(daikanId: String?) {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getGuideRoomFrame(daikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<GuideRoomFrameBean>>() {
                override fun onResponse(
                    entity: Result<GuideRoomFrameBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // All three conditions must hold for the data path. A null entity, null data
                    // or any nonzero errno, such as 1, shows the error page, so the view always
                    // gets exactly one call per response.
                    if (entity != null && entity.data != null && entity.errno == 0) {
                        view.showGuideRoomFrameFragmentData(entity.data)
                    } else {
                        view.showErrorPage()
                    }
                }
            })

    }
}
